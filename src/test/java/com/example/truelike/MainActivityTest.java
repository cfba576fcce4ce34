package com.example.truelike;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.truelike.activity.AboutActivity;
import com.example.truelike.activity.MainActivity;
import com.example.truelike.activity.PlayerActivity;
import com.example.truelike.util.FileUtil;
import com.example.truelike.util.OneKeyDownloadThread;
import com.example.truelike.util.TableDeviceInfoUtil;
import com.example.truelike.util.TableDownloadFileInfoUtil;
import com.example.truelike.util.Utils;
import com.example.truelike.vo.DeviceListViewEntity;
import com.tpoperator.maxsafe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standin.StartApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives MainActivity and the code behind it against the test camera, covering the device list
 * order, adding a camera, the one-key photo download and the player start. It also covers the
 * gallery delete, the storage, language and about pages, and the back key. Most tests bind a
 * camera and join its Wi-Fi before building the activity. They then wait on files, table rows,
 * camera commands or started intents that background threads produce.
 */
public class MainActivityTest extends AppTestBase {

	private static String name(ListView list, int i) {
		return ((DeviceListViewEntity) list.getItemAtPosition(i)).getDeviceName();
	}

	@Test
	public void deviceListPutsCamerasSeenInTheScanFirst() {
		bind("AWAY");
		bind(StartApp.SSID);
		StartApp.joinWifi(StartApp.SSID);
		ListView list = contentList(startMain());
		assertEquals(2, list.getCount());
		assertEquals(StartApp.SSID, name(list, 0));
		assertTrue(((DeviceListViewEntity) list.getItemAtPosition(0)).isOnline());
		assertEquals("AWAY", name(list, 1));
	}

	@Test
	public void addDeviceSavesTheCameraDownloadsOneKeyPhotosAndOpensThePlayer() throws Exception {
		byte[] photo = { 1, 2, 3, 4, 5 };
		// Only the file under CARDV/ONEKEY is expected to be fetched; the PHOTO file stays on the
		// card, so the folder ends with one 5-byte file.
		Files.write(new File(camera.card, "CARDV/ONEKEY/A1.JPG").toPath(), photo);
		Files.write(new File(camera.card, "CARDV/PHOTO/B1.JPG").toPath(), new byte[] { 9 });
		camera.recording = true;
		StartApp.joinWifi(StartApp.SSID);
		bind(StartApp.SSID);
		MainActivity main = startMain();
		// Starting joined to a bound camera already opens the player. Adding the device opens it
		// again and still leaves one table row.
		waitForStart(PlayerActivity.class);
		shadowOf(main).clickMenuItem(R.id.action_device_add);
		waitForStart(PlayerActivity.class);
		List<DeviceListViewEntity> rows = new TableDeviceInfoUtil(main).query();
		assertEquals(1, rows.size());
		assertEquals(1, contentList(main).getCount());
		assertTrue(Utils.isDeviceConnect);
		waitFor(() -> new File(FileUtil.IMAGE_FILE_PATH).list() != null && new File(FileUtil.IMAGE_FILE_PATH).list().length == 1);
		File saved = new File(FileUtil.IMAGE_FILE_PATH).listFiles()[0];
		// The file can appear before all its bytes are written, so its length is awaited before
		// the contents are compared.
		waitFor(() -> saved.length() == photo.length);
		assertArrayEquals(photo, Files.readAllBytes(saved.toPath()));
		waitFor(() -> new TableDownloadFileInfoUtil(main).queryOneKey().size() == 1);
		// recording is stopped around the list reads and started again
		List<String> sent = camera.commands;
		// indexOf gives the first stop: it must follow 2024 and precede the file list 3015. The
		// last 2001=1 must come after the stop.
		int stop = sent.indexOf("2001=0");
		assertTrue(stop > sent.indexOf("2024") && sent.indexOf("3015") > stop && sent.lastIndexOf("2001=1") > stop);
		assertTrue(camera.recording);
	}

	@Test
	public void aFailedFileListDownloadsNothing() {
		String oneKey = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Function><Status>0</Status><String>ONEKEY</String></Function>";
		// run is called on the test thread, so it has finished before the check; the file list
		// fails here, so no one-key row may be stored.
		new OneKeyDownloadThread(RuntimeEnvironment.getApplication(), false, oneKey, "").run();
		assertEquals(0, new TableDownloadFileInfoUtil(RuntimeEnvironment.getApplication()).queryOneKey().size());
	}

	@Test
	public void addDeviceSavesNothingWhenTheWifiIsNotACamera() throws Exception {
		// With the camera stopped and an unknown SSID, add shows a dialog that must close with
		// nothing saved. A new camera is started at the end so stopCamera has one to stop.
		camera.stop();
		StartApp.joinWifi("OTHER");
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.action_device_add);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, new TableDeviceInfoUtil(main).query().size());
		assertEquals(0, contentList(main).getCount());
		camera = StartApp.startCamera();
	}

	@Test
	public void startJoinedToABoundCameraOpensThePlayerAndSendsDateAndTime() throws Exception {
		bind(StartApp.SSID);
		StartApp.joinWifi(StartApp.SSID);
		startMain();
		waitForStart(PlayerActivity.class);
		waitFor(() -> camera.strings.containsKey(3006));
		// The date is compared with today's yyyy-MM-dd; the time only by pattern, as seconds may
		// have passed since it was sent.
		assertEquals(Utils.getCurrentTime("yyyy-MM-dd"), camera.strings.get(3005));
		assertTrue(camera.strings.get(3006).matches("\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void tappingTheJoinedCameraOpensThePlayerAndAnotherAsksToJoinIt() throws Exception {
		bind("AWAY");
		bind(StartApp.SSID);
		StartApp.joinWifi(StartApp.SSID);
		MainActivity main = startMain();
		// Waiting for the player intent and taking it off the queue keeps it from being mistaken
		// for a result of the taps.
		waitFor(() -> nextStarted() != null);
		ListView list = contentList(main);
		tapRow(list, 1);
		assertEquals(main.getString(R.string.please_settingWiFi), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		tapRow(list, 0);
		Intent next = nextStarted();
		assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void galleryDeletesTheMarkedPhotosAndTheirRows() throws Exception {
		File dir = new File(FileUtil.IMAGE_FILE_PATH);
		dir.mkdirs();
		TableDownloadFileInfoUtil db = new TableDownloadFileInfoUtil(RuntimeEnvironment.getApplication());
		for (String n : Arrays.asList("1.JPG", "2.JPG")) {
			Files.write(new File(dir, n).toPath(), new byte[] { 1 });
			db.insert("SD" + n, "t", "1", n);
		}
		MainActivity main = startMain();
		main.findViewById(R.id.found_layout).performClick();
		waitFor(() -> main.findViewById(R.id.gallery_delete) != null);
		// Select mode and then select all marks both photos. After the delete, the button is
		// hidden and the title is back to the gallery's.
		shadowOf(main).clickMenuItem(R.id.action_photo_select);
		shadowOf(main).clickMenuItem(R.id.action_select_all);
		main.findViewById(R.id.gallery_delete).performClick();
		waitFor(() -> true);
		assertEquals(0, dir.list().length);
		assertEquals(0, db.query().size());
		assertEquals(android.view.View.GONE, main.findViewById(R.id.gallery_delete).getVisibility());
		assertEquals(main.getString(R.string.title_Gallery), main.getActionBar().getTitle());
	}

	@Test
	public void languagePageRelaunchesTheAppInChinese() {
		MainActivity main = startMain();
		// setChioceItem(2) shows the page whose rows lead, as these tests show, to storage (0),
		// language (1) and about (2); on the language page row 0 relaunches the app.
		main.setChioceItem(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		tapRow(contentList(main), 1);
		assertEquals(main.getString(R.string.title_language), main.getActionBar().getTitle());
		tapRow(contentList(main), 0);
		assertTrue(main.isFinishing());
		Intent relaunch = nextStarted();
		assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
		// The relaunched activity is built from that intent so its title can be checked in the new
		// locale.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
		assertEquals("设备列表", again.getActionBar().getTitle());
	}

	@Test
	public void storageAndAboutPages() {
		MainActivity main = startMain();
		main.setChioceItem(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		tapRow(contentList(main), 0);
		assertEquals(main.getString(R.string.title_cuncu), main.getActionBar().getTitle());
		TextView total = (TextView) main.findViewById(R.id.storage_total);
		// The total must be exactly the text SDCardUtil.getSdCount gives.
		assertEquals(com.example.truelike.util.SDCardUtil.getSdCount(main), total.getText().toString());
		main.setChioceItem(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		tapRow(contentList(main), 2);
		Intent about = nextStarted();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("MAXSAFE DVR V1.0", ((TextView) page.findViewById(R.id.versionText)).getText().toString());
	}

	@Test
	public void firstBackOnlyWarnsBeforeExit() {
		MainActivity main = startMain();
		// A single back press only toasts, and the activity must not finish.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}
}
