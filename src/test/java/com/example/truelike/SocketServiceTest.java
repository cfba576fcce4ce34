package com.example.truelike;

import android.content.Intent;

import com.example.truelike.activity.AboutActivity;
import com.example.truelike.activity.DeviceSettingActivity;
import com.example.truelike.activity.MainActivity;
import com.example.truelike.service.SocketService;
import com.example.truelike.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import standin.StartApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts SocketService against the test camera and checks what the app does on each notification
 * the camera pushes and when the connection drops. connect starts the service and waits until the
 * camera counts exactly one client.
 */
public class SocketServiceTest extends AppTestBase {

	private void connect() throws InterruptedException {
		StartApp.startSocketService();
		waitFor(() -> camera.clientCount() == 1);
	}

	@Test
	public void mainScreenActsOnTheCameraNotifications() throws Exception {
		bind(StartApp.SSID);
		StartApp.joinWifi(StartApp.SSID);
		MainActivity main = startMain();
		connect();
		// push(1) is expected to start recording, push(3) after a second bind to refresh the list
		// to two rows, and push(-34) to download the ONEKEY file.
		camera.push(1);
		waitFor(() -> camera.recording);

		bind("SECOND");
		camera.push(3);
		waitFor(() -> contentList(main).getCount() == 2);

		Files.write(new File(camera.card, "CARDV/ONEKEY/K.JPG").toPath(), new byte[] { 7, 7 });
		camera.push(-34);
		File dir = new File(FileUtil.IMAGE_FILE_PATH);
		waitFor(() -> dir.list() != null && dir.list().length == 1 && dir.listFiles()[0].length() == 2);
	}

	@Test
	public void cameraScreensCloseWhenTheCameraLeavesOrTheSocketIsLost() throws Exception {
		AboutActivity first = Robolectric.buildActivity(AboutActivity.class).setup().get();
		connect();
		// push(6) and a dropped socket are each expected to finish an open AboutActivity.
		camera.push(6);
		waitFor(first::isFinishing);

		AboutActivity second = Robolectric.buildActivity(AboutActivity.class).setup().get();
		camera.dropClients();
		waitFor(second::isFinishing);
	}

	@Test
	public void aStartSoonAfterAStopKeepsOneConnection() throws Exception {
		connect();
		// Stopping, dropping the client and starting the service again 300 ms later must leave one
		// client after 1.5 s, not two.
		SocketService.stop = true;
		camera.dropClients();
		Thread.sleep(300);
		Robolectric.buildService(SocketService.class).create().startCommand(0, 2);
		Thread.sleep(1500);
		assertEquals(1, camera.clientCount());
	}

	@Test
	public void settingsScreenReturnsResult22WhenTheCameraLeaves() throws Exception {
		Intent intent = new Intent().putExtra("divicename", StartApp.SSID);
		DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
		connect();
		// push(3) makes the settings screen finish with result code 22 and the extra result set to
		// AA.
		camera.push(3);
		waitFor(settings::isFinishing);
		assertEquals(22, shadowOf(settings).getResultCode());
		assertEquals("AA", shadowOf(settings).getResultIntent().getStringExtra("result"));
	}
}
