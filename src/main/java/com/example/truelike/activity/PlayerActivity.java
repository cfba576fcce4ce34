/*
 * Shows the camera's RTSP stream. It registers itself as the frame receiver of the shared
 * OnlineService and starts the stream. Each callback's 3-byte RGB pixels become an ARGB bitmap
 * that is handed to the main thread, and leaving the screen closes the stream.
 */
package com.example.truelike.activity;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ImageView;

import com.example.truelike.util.HttpUtils;
import com.tpoperator.maxsafe.R;

import java.nio.ByteBuffer;

import ac10.Studio.Core.IVideoDataCallCack;
import ac10.Studio.Core.OnlineService;

/**
 * The camera's live view: each decoded frame is shown as a bitmap.
 */
public class PlayerActivity extends BaseActivity implements IVideoDataCallCack {

	private ImageView playerImage;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionBarColor));
		actionBar.setTitle(getResources().getString(R.string.title_player));
		setContentView(R.layout.activity_player);
		playerImage = (ImageView) findViewById(R.id.player_image);

		OnlineService service = OnlineService.getInstance();
		// The receiver is set before registration and the stream start, so the first frame already
		// has somewhere to go.
		service.setCallBackData(this);
		service.regionVideoDataServer();
		service.callRtspVideo(HttpUtils.RTSP_URL);
	}

	/** Runs on the decoding thread: the RGB bytes are copied out before the buffer is reused. */
	@Override
	public void OnCallbackFunForDataServer(String callId, ByteBuffer data, int width, int height, int encode, int time) {
		byte[] rgb = data.array();
		int[] colors = new int[width * height];
		for (int i = 0; i < colors.length; i++) {
			// Packs three bytes per pixel with full alpha; & 0xff stops a negative byte from
			// sign-extending over the other channels, e.g. bytes 0x12, 0x34, 0x56 give 0xff123456.
			colors[i] = 0xff000000 | (rgb[3 * i] & 0xff) << 16 | (rgb[3 * i + 1] & 0xff) << 8 | (rgb[3 * i + 2] & 0xff);
		}
		final Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
		// Views may only be changed on the main thread, so only the finished bitmap is posted
		// there.
		handler.post(new Runnable() {
			@Override
			public void run() {
				playerImage.setImageBitmap(bitmap);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Stops the stream before the activity is torn down.
		OnlineService.getInstance().closeRtspVideo();
		super.onDestroy();
	}
}
