/*
 * Base for screens that react to device messages. Each instance registers a receiver for a
 * broadcast action and parses message XML into an integer code. doAction turns that code into
 * downloads, a record-start request, a status check, or closing the screen. isShow, true between
 * onResume and onPause, limits the download actions to the visible screen. onStop asks for a
 * reconnect and finishes the screen when the display is off, and onDestroy unregisters the
 * receiver.
 */
package com.example.truelike.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.example.truelike.service.SocketService;
import com.example.truelike.util.HttpUtils;
import com.example.truelike.util.OneKeyDownloadThread;
import com.example.truelike.util.Utils;
import com.example.truelike.view.xToast;
import com.tpoperator.maxsafe.R;

import x1.Studio.Xml.ParseXml;

public abstract class BaseActivity extends Activity {

	/**
	 * Must match the action used by whoever broadcasts device messages.
	 */
	public static final String SOCKER_RCV = "com.jia.Socket.ReceiveStr";

	public Context bcontext;
	public SocketReceiver receiver;
	public boolean isShow = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		bcontext = this;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SOCKER_RCV);
		receiver = new SocketReceiver();
		// From Android 13 a runtime receiver needs an export flag; not exported limits it to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
		
		
	}

	protected void onResume() {
		SocketService.isHidden = false;
		super.onResume();
		isShow = true;
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShow = false;
	}
	@Override
	protected void onStop() {
		super.onStop();
		Utils.reConnectBack(this);
		
		// If the screen is off when the activity stops, the service is marked hidden and this
		// screen closes.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);   
		boolean isScreenOn = pm.isScreenOn();   
		if(!isScreenOn){
			SocketService.isHidden = true;
			this.finish();
		}
	}
	
	protected void onDestroy() {
		// Unregistering a receiver that is not registered throws, so the error is swallowed and
		// super.onDestroy still runs.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		} 	
		super.onDestroy();
	}

	public void doAction(int result){
			// -33 and -32 start a download while visible, and -33 also sends a record-start
			// request. -34 checks recording status first. 6 or 3 mean disconnect: a toast is shown
			// only if the app is in the foreground, and the screen closes either way.
			if(result == -33 || result == -32){
				if(isShow){
					new Thread(new OneKeyDownloadThread(this,false)).start();
					if(result == -33){
						new Thread(){
							public void run() {
								try {
									HttpUtils.submitGetData(HttpUtils.RecordStart);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();
						
					}
				}
			}else if(result == -34){
				if(isShow){
					new Thread(new onkeyPictureThread()).start();
				}
			}else if(result == 6 || result == 3){	
				if(Utils.isAppOnForeground(this)){
					xToast.makeText(this, getResources().getString(R.string.disconnect)).show();
				}
				this.finish();
			}
			
		}

	public class SocketReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(SOCKER_RCV)) {

				// "RcvStr" carries XML under "content"; "HeartBeat" is treated as a disconnect by
				// passing code 6.
				String action = intent.getExtras().getString("action");

				if (action.equals("RcvStr")) {
					String content = intent.getExtras().getString("content");	
					Log.i("BaseAction", "From device:" + content);
					ParseXml p = new ParseXml();
					int v = p.readStringXmlOut(content);
					doAction(v);								
				} 
				else if(action.equals("HeartBeat")){
					Log.i("BaseAction", "Device disConnect......");
					doAction(6);
				}
			}
		}
	}

	class onkeyPictureThread extends Thread {
		public void run() {
			// A positive parsed status means recording is active, and that flag is passed to the
			// download thread.
			String xml = HttpUtils.submitGetData(HttpUtils.GetRecordStatus);
			ParseXml p = new ParseXml();
			int v = p.readStringXmlOut(xml);
			if (v > 0) {
				//正在录像,停止录像开始下载
				new Thread(new OneKeyDownloadThread(bcontext ,true)).start();
			} else {
				//停止录像，直接下载
				new Thread(new OneKeyDownloadThread(bcontext,false)).start();
			}
		}
	}
}
