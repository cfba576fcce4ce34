/*
 * Takes a new name from the edit box and sends it to the camera on a worker thread. If the
 * camera's reply parses to 0, it asks the camera to reconnect its Wi-Fi, stores the value and
 * closes with resultCode(). Subclasses change the title, command, result code and what save()
 * stores; onClick and the handler stay shared, so the password screen follows the same path.
 */
package com.example.truelike.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.example.truelike.util.HttpUtils;
import com.example.truelike.util.TableDeviceInfoUtil;
import com.example.truelike.view.xToast;
import com.tpoperator.maxsafe.R;

import java.net.URLEncoder;

import x1.Studio.Xml.ParseXml;

/**
 * Renames the camera's Wi-Fi (extra "devicename" is the current name); the camera reconnects, the
 * stored device follows and the result RESULT_CODE goes back to DeviceSettingActivity.
 */
public class DeviceSettingNameActivity extends BaseActivity implements View.OnClickListener {

	final int RESULT_CODE = 10439581;
	protected String devicename;
	private EditText editText;
	/**
	 * Built on the thread that creates the activity, so handleMessage runs there and may touch
	 * views. A what of 2 means the camera took the value; any other what (the worker sends 3)
	 * shows the failure toast and keeps the screen open.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				setResult(resultCode());
				finish();
			} else {
				xToast.makeText(bcontext, getResources().getString(R.string.tip_setting_fail)).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionBarColor));
		actionBar.setTitle(getResources().getString(titleId()));
		setContentView(R.layout.device_setting_edit);
		devicename = getIntent().getExtras().getString("devicename");
		editText = (EditText) findViewById(R.id.setting_edit);
		findViewById(R.id.setting_confirm).setOnClickListener(this);
	}

	protected int titleId() {
		return R.string.setting_name;
	}

	protected String command() {
		return HttpUtils.SetSSID;
	}

	protected int resultCode() {
		return RESULT_CODE;
	}

	/** Stores the new value in deviceinfo once the camera took it. */
	protected void save(String value) {
		new TableDeviceInfoUtil(this).updateName(value, devicename);
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so input of only spaces counts as empty and is rejected before any request is
		// made.
		final String value = editText.getText().toString().trim();
		if ("".equals(value)) {
			xToast.makeText(this, getResources().getString(R.string.tip_input_empty)).show();
			return;
		}
		new Thread() {
			public void run() {
				String xml;
				try {
					// The value is URL-encoded and appended to the command, e.g. "My Cam" becomes
					// "My+Cam". UTF-8 is always supported, and the catch falls back to an empty
					// reply.
					xml = HttpUtils.submitGetData(command() + URLEncoder.encode(value, "UTF-8"));
				} catch (java.io.UnsupportedEncodingException e) {
					xml = "";
				}
				if (new ParseXml().readStringXmlOut(xml) != 0) {
					handler.sendEmptyMessage(3);
					return;
				}
				// Sent only after the camera accepted the value. The local record is updated after
				// it and the success message goes last, so the screen closes only once save() has
				// run.
				HttpUtils.submitGetData(HttpUtils.ReconnectWIFI);
				save(value);
				handler.sendEmptyMessage(2);
			}
		}.start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
