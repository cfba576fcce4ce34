package com.example.truelike.activity;

import com.example.truelike.util.HttpUtils;
import com.example.truelike.util.TableDeviceInfoUtil;
import com.tpoperator.maxsafe.R;

/**
 * Sets a new Wi-Fi password on the camera (extra "devicename" names the device); the result
 * RESULT_CODE_2 goes back to DeviceSettingActivity.
 */
public class DeviceSettingPwdActivity extends DeviceSettingNameActivity {

	/**
	 * Distinct from the parent's RESULT_CODE, so the caller can tell this screen's result apart.
	 */
	final int RESULT_CODE_2 = 10439582;

	@Override
	protected int titleId() {
		return R.string.setting_pwd;
	}

	@Override
	protected String command() {
		return HttpUtils.SetPassword;
	}

	@Override
	protected int resultCode() {
		return RESULT_CODE_2;
	}

	@Override
	protected void save(String value) {
		// The argument order is the reverse of updateName: the device name first, then the new
		// password.
		new TableDeviceInfoUtil(this).updatePwd(devicename, value);
	}
}
