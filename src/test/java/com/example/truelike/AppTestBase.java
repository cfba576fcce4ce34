/*
 * Gives each Robolectric test a fresh camera from StartApp, with the app's image folder emptied,
 * and afterwards resets the static flags and download queue the app keeps between tests.
 * Subclasses drive the app through the helpers. bind stores a camera in the device table and
 * startMain builds MainActivity. waitFor pumps the main looper while background threads reply, and
 * the activity-start and row-tap helpers build on it.
 */
package com.example.truelike;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.truelike.activity.MainActivity;
import com.example.truelike.service.SocketService;
import com.example.truelike.util.Commend;
import com.example.truelike.util.FileUtil;
import com.example.truelike.util.OneKeyDownloadThread;
import com.example.truelike.util.TableDeviceInfoUtil;
import com.example.truelike.vo.DeviceListViewEntity;
import com.tpoperator.maxsafe.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.Camera;
import standin.StartApp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in camera for each test and clears the app's process-wide state after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Camera camera;

	@Before
	public void startCamera() throws Exception {
		camera = StartApp.startCamera();
		// Each test starts from joinWifi(null) and an empty image folder, so a test that counts
		// downloaded files sees only its own.
		StartApp.joinWifi(null);
		File[] old = new File(FileUtil.IMAGE_FILE_PATH).listFiles();
		// listFiles returns null when the folder doesn't exist yet; that case loops over an empty
		// array.
		for (File f : old == null ? new File[0] : old) {
			f.delete();
		}
	}

	@After
	public void stopCamera() throws Exception {
		// These flags and the ingFiles queue are static and outlive the test instance, so they are
		// reset here or the next test would inherit them. The 300 ms sleep gives threads still
		// running a moment before the next test starts.
		SocketService.stop = true;
		SocketService.isHidden = false;
		camera.stop();
		OneKeyDownloadThread.ingFiles.clear();
		Commend.fresh_Local_Image = false;
		Thread.sleep(300);
	}

	/** Runs the main looper until cond holds (10 s at most). */
	protected static void waitFor(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Idling once before the first check runs tasks already posted, so a condition that
		// already holds returns without sleeping; waitFor(() -> true) is used that way just to
		// flush the looper. Each later 20 ms poll idles again so work posted from background
		// threads reaches the UI.
		shadowOf(Looper.getMainLooper()).idle();
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static void bind(String ssid) {
		DeviceListViewEntity det = new DeviceListViewEntity();
		det.setDeviceName(ssid);
		det.setSSID(ssid);
		det.setPassWord("");
		new TableDeviceInfoUtil(RuntimeEnvironment.getApplication()).insert(det);
	}

	protected static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The next activity the app started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts an activity of class c, and returns its intent. */
	protected static Intent waitForStart(Class<?> c) throws InterruptedException {
		// A one-element array lets the lambda hand the match out. Each poll drains the queue of
		// started activities, and intents of other classes are discarded, so a later nextStarted
		// won't see them.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent next;
			while ((next = nextStarted()) != null) {
				if (next.getComponent().getClassName().equals(c.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The list inside the fragment shown in R.id.content. */
	protected static ListView contentList(MainActivity main) {
		// Assumes the fragment's root is the first child of R.id.content and its list is that
		// root's first child; any other layout makes these casts throw.
		View fragment = ((ViewGroup) main.findViewById(R.id.content)).getChildAt(0);
		return (ListView) ((ViewGroup) fragment).getChildAt(0);
	}

	protected static void tapRow(ListView list, int position) {
		shadowOf(list).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
