/*
 * Shows the about screen. It sets up an action bar with an up arrow and a title, then fills a text
 * view with the installed package's version name after a fixed prefix.
 */
package com.example.truelike.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import com.tpoperator.maxsafe.R;

public class AboutActivity extends BaseActivity {
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ActionBar actionBar = getActionBar();
		Resources resource = getResources();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		Drawable drawable = resource
				.getDrawable(R.drawable.actionBarColor);
		actionBar.setBackgroundDrawable(drawable);
		actionBar.setTitle(context.getResources().getString(R.string.about));
		setContentView(R.layout.activity_about);
		//获取控件
		TextView versionText=(TextView) findViewById(R.id.versionText);
		//获取包管理器
		PackageManager packageManager = getPackageManager();
		//获取包信息
		PackageInfo packageInfo ;
		try {
			// Looks up a hard-coded package name. If that package is not installed, the exception
			// is printed and the text keeps its layout default.
			packageInfo = packageManager.getPackageInfo("com.tpoperator.maxsafe", 0);
			//获取版本号
			versionText.setText("MAXSAFE DVR V"+packageInfo.versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items appear while home navigation
		// still works.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		//处理toolbar的点击事件
		switch (itemId) {
		//返回键
		case android.R.id.home:
			// The up arrow closes this screen and returns to the one below it; super still gets
			// the event.
			finish();
			return super.onOptionsItemSelected(item);
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
