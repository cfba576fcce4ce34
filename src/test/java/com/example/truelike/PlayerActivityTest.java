package com.example.truelike;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.example.truelike.activity.PlayerActivity;
import com.tpoperator.maxsafe.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import ac10.Studio.Core.OnlineService;
import standin.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Checks that PlayerActivity turns camera frames into the bitmap of player_image. assertFrame
 * reads a frame as the test camera builds it: width in byte 3, height in byte 7, then three RGB
 * bytes per pixel from byte 8, row by row. Each pixel is compared with the opaque ARGB value of
 * the bitmap.
 */
public class PlayerActivityTest extends AppTestBase {

	private static Bitmap shown(PlayerActivity player) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) player.findViewById(R.id.player_image)).getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	private static void assertFrame(byte[] frame, Bitmap bitmap) {
		// For a 2x1 frame, pixel i=1 takes bytes 11, 12 and 13 and sits at x=1, y=0.
		int w = frame[3], h = frame[7];
		assertEquals(w, bitmap.getWidth());
		assertEquals(h, bitmap.getHeight());
		for (int i = 0; i < w * h; i++) {
			int rgb = (frame[8 + 3 * i] & 0xff) << 16 | (frame[9 + 3 * i] & 0xff) << 8 | (frame[10 + 3 * i] & 0xff);
			assertEquals(0xff000000 | rgb, bitmap.getPixel(i % w, i / w));
		}
	}

	@Test
	public void playerOpenedByTheAppShowsTheCameraFrames() throws Exception {
		camera.settings.put(1002, 2);
		bind(StartApp.SSID);
		StartApp.joinWifi(StartApp.SSID);
		startMain();
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, waitForStart(PlayerActivity.class)).setup().get();
		waitFor(() -> shown(player) != null);
		assertFrame(camera.frame(), shown(player));
	}

	@Test
	public void framesBeforeTheFirstKeyFrameAreDropped() throws Exception {
		camera.stop();
		// With the camera stopped, frames go straight into OnlineService. The frame made before
		// recording is passed with 1 and must not show; the one made after, passed with 2, must. A
		// new camera is started at the end so stopCamera has one to stop.
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		byte[] before = camera.frame();
		camera.recording = true;
		byte[] key = camera.frame();
		OnlineService.getInstance().CallbackFunForDataServer("", before, before.length, 1, 0, 1, 0, 0);
		Thread.sleep(300);
		waitFor(() -> true);
		assertNull(shown(player));
		OnlineService.getInstance().CallbackFunForDataServer("", key, key.length, 1, 0, 2, 0, 0);
		waitFor(() -> shown(player) != null);
		assertFrame(key, shown(player));
		camera = StartApp.startCamera();
	}
}
