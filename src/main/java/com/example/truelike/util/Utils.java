/*
 * Static helpers that format the current time, store and read strings in a private
 * SharedPreferences file, show a downloading notice dialog, and check whether this app's process
 * is in the foreground. reConnectBack uses that check to close an activity. The public static
 * fields hold connection state for the whole process, shared by any code that reads or writes
 * them.
 */
package com.example.truelike.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tpoperator.maxsafe.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

	public static boolean isDeviceConnect = false;
	public static String connectSSID = "";
	public static int connectId = -99999999;
	public static int NNN = 1;
	public static void main(String[] args) {
	}
	public static String getCurrentTime(String datestr){
		// The caller supplies the pattern. A new formatter is built on each call, so no
		// SimpleDateFormat instance is shared.
		SimpleDateFormat formatter = new SimpleDateFormat(datestr,Locale.getDefault());
		String currentTime = formatter.format(new Date());
		return currentTime;
	}
	public static String getCurrentTime(){
		// The default pattern gives the date, then two spaces, then the time in 24-hour form.
		return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
	}
	
	public static void setValueToPrefrence(Context context,String key,String data){
		SharedPreferences sp = context.getSharedPreferences("rorocam", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, data);
		// commit writes synchronously and blocks until the value is stored.
		editor.commit();
	}
	public static String getValueFromPrefrence(Context context,String key){
		SharedPreferences sp = context.getSharedPreferences("rorocam", context.MODE_PRIVATE);
		// A missing key returns "", so missing and stored-empty values look the same.
		String type = sp.getString(key, "");
		return type;
	}
	public static void alertDownloadingDialog(Context context,DialogInterface.OnClickListener listner) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View view = mLayoutInflater.inflate(R.layout.notice_dialog, null);
		TextView t1 = (TextView)view.findViewById(R.id.dialog_title1);
		t1.setText(context.getResources().getString(R.string.downloadIng));
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(null).setView(view).
				setPositiveButton(context.getResources().getString(R.string.cancer),null)
		.setNegativeButton(context.getResources().getString(R.string.confirm), listner).show();
	}
	/**
	 * 检测返回应用
	 * @param acticity
	 */
	public static void reConnectBack(Activity acticity){
		boolean isBack = isAppOnForeground(acticity);
		// The activity is finished only when the app process is not in the foreground.
		if(!isBack){
			//不在前台时结束当前界面
			acticity.finish();
		}
	}

	/**
	 * 判断应用是否在前台
	 */

	public static boolean isAppOnForeground(Context context) {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService
				(Context.ACTIVITY_SERVICE);

		String packageName = context.getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

		// getRunningAppProcesses may return null, and that case counts as not in the foreground.
		if (appProcesses == null)

			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

			// The name of the process that this object is associated with.

			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;

	}
	
	
	
}
