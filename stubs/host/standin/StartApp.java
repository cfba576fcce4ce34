package standin;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.truelike.activity.MainActivity;
import com.example.truelike.service.SocketService;
import com.example.truelike.vo.DeviceListViewEntity;
import com.tpoperator.maxsafe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric (the host's part only). It starts the stand-in camera
 * on dvr.host, joins the phone's Wi-Fi to the camera's SSID, launches MainActivity, builds the
 * SocketService that MainActivity started and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static final String SSID = "DVR_STANDIN";

	/** Starts a camera on dvr.host (127.0.0.1:18254 unless set) with an empty card folder. */
	public static Camera startCamera() throws Exception {
		if (System.getProperty("dvr.host") == null) {
			System.setProperty("dvr.host", "127.0.0.1:18254");
		}
		File card = Files.createTempDirectory("card").toFile();
		return new Camera(card, 64L * 1024 * 1024, SSID).start(System.getProperty("dvr.host"));
	}

	/** Joins the phone to ssid, seen in the Wi-Fi scan; null leaves it joined to nothing. */
	public static void joinWifi(String ssid) {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Application.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		List<ScanResult> scan = new ArrayList<ScanResult>();
		if (ssid != null) {
			shadowOf(info).setSSID(ssid);
			ScanResult seen = new ScanResult();
			seen.SSID = ssid;
			scan.add(seen);
		}
		shadowOf(wifi).setScanResults(scan);
		shadowOf(wifi).setConnectionInfo(info);
	}

	/** Builds SocketService from the intent that the app started, as the system would. */
	public static SocketService startSocketService() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		return Robolectric.buildService(SocketService.class, intent).create().startCommand(0, 1).get();
	}

	@Test
	public void start() throws Exception {
		Camera camera = startCamera();
		try {
			joinWifi(SSID);
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			startSocketService();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Screen: " + main.getActionBar().getTitle());
			System.out.println("Tabs: " + text(main, R.id.course_text) + " | " + text(main, R.id.found_text) + " | "
					+ text(main, R.id.setting_text));
			ViewGroup fragment = (ViewGroup) ((ViewGroup) main.findViewById(R.id.content)).getChildAt(0);
			ListView list = (ListView) fragment.getChildAt(0);
			System.out.println("Devices: " + list.getCount());
			for (int i = 0; i < list.getCount(); i++) {
				DeviceListViewEntity device = (DeviceListViewEntity) list.getItemAtPosition(i);
				System.out.println("  " + device.getDeviceName() + (device.isOnline() ? " (online)" : " (offline)"));
			}
		} finally {
			SocketService.stop = true;
			camera.stop();
		}
	}

	private static CharSequence text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText();
	}
}
