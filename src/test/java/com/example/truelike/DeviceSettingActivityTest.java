package com.example.truelike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckedTextView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.truelike.activity.DeviceHighSetting;
import com.example.truelike.activity.DeviceHighSettingTV;
import com.example.truelike.activity.DeviceLanguage;
import com.example.truelike.activity.DevicePhotoResolution;
import com.example.truelike.activity.DeviceRecordCycle;
import com.example.truelike.activity.DeviceRecordResolution;
import com.example.truelike.activity.DeviceSettingActivity;
import com.example.truelike.activity.DeviceSettingNameActivity;
import com.example.truelike.activity.DeviceSettingPwdActivity;
import com.example.truelike.activity.MainActivity;
import com.example.truelike.util.TableDeviceInfoUtil;
import com.example.truelike.vo.DeviceListViewEntity;
import com.tpoperator.maxsafe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the camera settings screen end to end against the test camera. launchSettings binds the
 * camera, joins its Wi-Fi and taps the settings tab of MainActivity. It then builds
 * DeviceSettingActivity from the intent the app started and waits until the version and card sizes
 * arrive. Tests read the views, tap switches, rows and dialogs, and check the camera's settings
 * map and the command log it records. Robolectric only records started activities, so picker
 * screens are built by hand from those intents.
 */
public class DeviceSettingActivityTest extends AppTestBase {

	/**
	 * Set by launchSettings; controller is kept so a test can pause and resume this same screen.
	 */
	private DeviceSettingActivity settings;
	private ActivityController<DeviceSettingActivity> controller;

	/** Opens the settings tab as a person would, joined to a bound camera, and waits for its values. */
	private DeviceSettingActivity openSettings() throws InterruptedException {
		launchSettings();
		// Gsensor_text is filled from the status reply, so waiting for it to be non-empty is taken
		// as the sign that the reply was applied.
		waitFor(() -> !text(R.id.Gsensor_text).isEmpty());
		return settings;
	}

	/** Opens the settings tab, joined to a bound camera, and waits for the version and card sizes. */
	private void launchSettings() throws InterruptedException {
		bind(StartApp.SSID);
		StartApp.joinWifi(StartApp.SSID);
		MainActivity main = startMain();
		main.findViewById(R.id.setting_layout).performClick();
		Intent intent = waitForStart(DeviceSettingActivity.class);
		controller = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup();
		settings = controller.get();
		// The sizes are matched by their M suffix only, as the free size depends on what the card
		// holds.
		waitFor(() -> text(R.id.versionid_des_text).equals(camera.version) && text(R.id.tf_card_free_text).endsWith("M")
				&& text(R.id.tf_card_total_text).endsWith("M"));
	}

	@Test
	public void aStatusReplyWithoutASettingLeavesTheScreenAsItIs() throws Exception {
		// With 3038 removed, the camera's status reply lacks that entry. The default handler is
		// swapped to collect exceptions thrown on background threads, and it is restored in
		// finally so later tests get the system handler back.
		camera.settings.remove(3038);
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			launchSettings();
			// No view change marks the end of the reply handling, so the test sleeps and then
			// idles once to run any posted UI work.
			Thread.sleep(300);
			waitFor(() -> true);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(system);
		}
		// Comparing with an empty list prints any caught exceptions when the check fails.
		assertEquals(new ArrayList<Throwable>(), crashes);
		assertEquals("", text(R.id.Gsensor_text));
	}

	private String text(int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	private boolean checked(int id) {
		return ((Checkable) settings.findViewById(id)).isChecked();
	}

	/**
	 * Taps the row, then builds the screen from the next started intent of that class.
	 */
	private <T extends Activity> T open(int row, Class<T> screen) throws InterruptedException {
		settings.findViewById(row).performClick();
		return Robolectric.buildActivity(screen, waitForStart(screen)).setup().get();
	}

	private void pick(Activity picker, int position) throws InterruptedException {
		ListView list = (ListView) picker.findViewById(R.id.graphiclistview);
		shadowOf(list).performItemClick(position);
		// The picker finishing is taken as the sign that the choice was sent.
		waitFor(picker::isFinishing);
	}

	@Test
	public void settingsShowTheCameraValuesAndSendNothingBack() throws Exception {
		// Pairs of setting number and value put into the camera before the screen opens. The
		// assertions below give the text each pair shows; for example, 2003 at 2 reads 5 minutes,
		// and in the format test 2003 at 3 reads 10 minutes.
		int[][] values = { { 1002, 1 }, { 2002, 1 }, { 2003, 2 }, { 3008, 7 }, { 2006, 1 }, { 2007, 1 }, { 2008, 0 },
				{ 2004, 1 }, { 2005, 2 }, { 3038, 1 }, { 2011, 3 } };
		for (int[] v : values) {
			camera.settings.put(v[0], v[1]);
		}
		// recording is set first so the check below shows that opening the screen stopped it and
		// the back key started it again.
		camera.recording = true;
		openSettings();
		assertFalse(camera.recording);
		assertEquals("8M", text(R.id.paizhao_fenbianlv_text));
		assertEquals("720P", text(R.id.luxiang_fenbianlv_text));
		assertEquals("5 minutes", text(R.id.xunhuanluying_text));
		assertEquals("Traditional Chinese", text(R.id.yuyan_text));
		assertEquals("-1", text(R.id.puguang_text));
		assertEquals("On", text(R.id.stopcar_jiankong_text));
		assertEquals("High", text(R.id.Gsensor_text));
		assertTrue(checked(R.id.yidongzence_CheckSwith) && checked(R.id.yinping_CheckSwith) && checked(R.id.wdr_CheckSwith));
		assertFalse(checked(R.id.shuiying_CheckSwith));
		assertEquals("64M", text(R.id.tf_card_total_text));
		assertEquals(StartApp.SSID, text(R.id.device_name_text));
		// The sleep lets late commands reach the log before it is copied.
		Thread.sleep(300);
		List<String> sent = new ArrayList<String>(camera.commands);
		// The commands expected on open are removed, and so are 3005 and 3006, whose date and time
		// values change with the clock. Anything left means the screen wrote a setting it only had
		// to show.
		sent.removeAll(Arrays.asList("2016", "2001=0", "3014", "3012", "3028", "3017"));
		sent.removeIf(c -> c.startsWith("3005=") || c.startsWith("3006="));
		assertEquals(new ArrayList<String>(), sent);
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> camera.recording);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void settingsTabAwayFromABoundCameraOnlyAsksToJoinIt() throws Exception {
		// The Wi-Fi is joined but no camera is bound in this test, so the tap only toasts. The
		// sleep and idle give a wrongly started activity time to be queued before nextStarted is
		// checked.
		StartApp.joinWifi(StartApp.SSID);
		MainActivity main = startMain();
		main.findViewById(R.id.setting_layout).performClick();
		assertEquals(main.getString(R.string.please_settingWiFi), ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		waitFor(() -> true);
		assertNull(nextStarted());
	}

	@Test
	public void switchesSendTheirCommands() throws Exception {
		openSettings();
		settings.findViewById(R.id.yinping_CheckSwith).performClick();
		waitFor(() -> camera.settings.get(2007) == 1);
		settings.findViewById(R.id.yidongzence_CheckSwith).performClick();
		waitFor(() -> camera.settings.get(2006) == 1);
		settings.findViewById(R.id.shuiying_CheckSwith).performClick();
		waitFor(() -> camera.settings.get(2008) == 0 && camera.commands.contains("2015=1"));
		// The watermark switch must send 2015=0 before 2008=0 and 2015=1 after it; indexOf gives
		// each command's first place in the log.
		int off = camera.commands.indexOf("2015=0");
		assertTrue(off >= 0 && off < camera.commands.indexOf("2008=0") && camera.commands.indexOf("2008=0") < camera.commands.indexOf("2015=1"));
	}

	@Test
	public void formatAndResetGoThroughTheirDialogs() throws Exception {
		// A 2 MB file on the 64M card makes the free size read 62M, so the format shows as a
		// return to 64M. In this dialog the negative button is the one that formats and empties
		// CARDV/PHOTO.
		java.nio.file.Files.write(new java.io.File(camera.card, "CARDV/PHOTO/P.JPG").toPath(), new byte[2 * 1024 * 1024]);
		camera.settings.put(2003, 3);
		openSettings();
		assertEquals("62M", text(R.id.tf_card_free_text));
		assertEquals("10 minutes", text(R.id.xunhuanluying_text));
		settings.findViewById(R.id.geshihua_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> text(R.id.tf_card_free_text).equals("64M"));
		assertEquals(0, camera.card.toPath().resolve("CARDV/PHOTO").toFile().list().length);

		// The reset dialog is opened twice. The positive button leaves 2003 at 3, checked after a
		// short sleep, while the negative one puts 2003 back to 1, shown as 3 minutes.
		settings.findViewById(R.id.resumeSetting_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Thread.sleep(200);
		assertEquals(3, (int) camera.settings.get(2003));
		settings.findViewById(R.id.resumeSetting_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> text(R.id.xunhuanluying_text).equals("3 minutes"));
		assertEquals(1, (int) camera.settings.get(2003));
	}

	@Test
	public void pickersMarkTheCurrentValueAndSetTheChosenOne() throws Exception {
		openSettings();
		DevicePhotoResolution photo = open(R.id.paizhao_fenbianlv_layout, DevicePhotoResolution.class);
		ListView list = (ListView) photo.findViewById(R.id.graphiclistview);
		// populateItems lays out the rows so getChildAt returns them; row 0 is the one matching
		// the camera's current photo value.
		shadowOf(list).populateItems();
		assertTrue(((CheckedTextView) list.getChildAt(0)).isChecked());
		assertFalse(((CheckedTextView) list.getChildAt(2)).isChecked());
		pick(photo, 2);
		assertEquals(2, (int) camera.settings.get(1002));
		DeviceRecordCycle cycle = open(R.id.xunhuanluying_layout, DeviceRecordCycle.class);
		pick(cycle, 3);
		assertEquals(3, (int) camera.settings.get(2003));
		DeviceRecordResolution record = open(R.id.luxiang_fenbianlv_layout, DeviceRecordResolution.class);
		pick(record, 1);
		assertEquals(1, (int) camera.settings.get(2002));
		// Pausing and resuming makes the screen show the three values just picked.
		controller.pause().resume();
		waitFor(() -> text(R.id.paizhao_fenbianlv_text).equals("5M") && text(R.id.xunhuanluying_text).equals("10 minutes")
				&& text(R.id.luxiang_fenbianlv_text).equals("720P"));
	}

	@Test
	public void languagePickerSendsTheCameraCodes() throws Exception {
		openSettings();
		// Rows 0, 1 and 2 of the language list send 6, 7 and 0 to 3008, so list position and
		// camera value differ.
		pick(open(R.id.yuyan_layout, DeviceLanguage.class), 0);
		assertEquals(6, (int) camera.settings.get(3008));
		pick(open(R.id.yuyan_layout, DeviceLanguage.class), 1);
		assertEquals(7, (int) camera.settings.get(3008));
		pick(open(R.id.yuyan_layout, DeviceLanguage.class), 2);
		assertEquals(0, (int) camera.settings.get(3008));
	}

	@Test
	public void advancedSettingsShowAndChangeTheCamera() throws Exception {
		// With 3009 and 3037 at 1, the advanced screen is expected to read PAL and 60Hz. The test
		// waits on the TV row because that text comes from the camera, and row 0 of the TV picker
		// then sets 3009 to 0.
		camera.settings.put(3009, 1);
		camera.settings.put(3037, 1);
		openSettings();
		DeviceHighSetting high = open(R.id.setting_advanced_layout, DeviceHighSetting.class);
		TextView tv = (TextView) high.findViewById(R.id.tv_zhishi_text);
		waitFor(() -> tv.getText().toString().equals("PAL"));
		assertEquals("60Hz", ((TextView) high.findViewById(R.id.lignt_pinglv_text)).getText().toString());
		assertEquals("Middle", ((TextView) high.findViewById(R.id.Gsensor_text)).getText().toString());
		high.findViewById(R.id.wdr_CheckSwith).performClick();
		waitFor(() -> camera.settings.get(2004) == 1);
		high.findViewById(R.id.tv_zhishi_layout).performClick();
		DeviceHighSettingTV picker = Robolectric.buildActivity(DeviceHighSettingTV.class, waitForStart(DeviceHighSettingTV.class)).setup().get();
		pick(picker, 0);
		assertEquals(0, (int) camera.settings.get(3009));
	}

	@Test
	public void renameAndPasswordChangeTheCameraAndTheStoredDevice() throws Exception {
		openSettings();
		DeviceSettingNameActivity name = open(R.id.setting_name_layout, DeviceSettingNameActivity.class);
		// Confirming with an empty field only toasts. After a name is typed, the screen must
		// finish with result code 10439581.
		name.findViewById(R.id.setting_confirm).performClick();
		assertEquals(name.getString(R.string.tip_input_empty), ShadowToast.getTextOfLatestToast());
		((EditText) name.findViewById(R.id.setting_edit)).setText("NEW CAM");
		name.findViewById(R.id.setting_confirm).performClick();
		waitFor(name::isFinishing);
		assertEquals(10439581, shadowOf(name).getResultCode());
		assertEquals("NEW CAM", camera.strings.get(3003));
		// 3018 must come after the rename in the log, and the stored device row takes the new name
		// as both its name and its SSID.
		assertTrue(camera.commands.indexOf("3018") > camera.commands.indexOf("3003=NEW CAM"));
		DeviceListViewEntity device = new TableDeviceInfoUtil(settings).query().get(0);
		assertEquals("NEW CAM", device.getDeviceName());
		assertEquals("NEW CAM", device.getSSID());

		DeviceSettingPwdActivity pwd = open(R.id.setting_password_layout, DeviceSettingPwdActivity.class);
		// An empty password sends nothing, so 3004 stays absent from the camera's strings.
		pwd.findViewById(R.id.setting_confirm).performClick();
		assertFalse(camera.strings.containsKey(3004));
		((EditText) pwd.findViewById(R.id.setting_edit)).setText("secret12");
		pwd.findViewById(R.id.setting_confirm).performClick();
		waitFor(pwd::isFinishing);
		assertEquals(10439582, shadowOf(pwd).getResultCode());
		assertEquals("secret12", camera.strings.get(3004));

		// Handing the password result to the settings screen makes it toast the disconnect text,
		// finish and start MainActivity.
		shadowOf(settings).receiveResult(pwd.getIntent(), 10439582, null);
		assertEquals(settings.getString(R.string.disconnect), ShadowToast.getTextOfLatestToast());
		assertTrue(settings.isFinishing());
		waitForStart(MainActivity.class);
	}
}
