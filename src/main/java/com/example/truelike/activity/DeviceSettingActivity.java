/*
 * Shows and changes a camera's settings over HTTP. onResume starts four background fetches: device
 * status, firmware version, total card space and free card space. Their results return as
 * UIHandler messages that fill the rows and switches, and views change only through that handler.
 * Tapping a row opens a sub-screen seeded with the row's current text. A switch sends an on/off
 * command, and the format and reset rows send theirs after a confirm dialog. The shared
 * initChecked flag lets device state be applied to the switches without being sent back to the
 * camera.
 */
package com.example.truelike.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.truelike.util.Commend;
import com.example.truelike.util.DownloadManager1;
import com.example.truelike.util.DownloadManager2;
import com.example.truelike.util.DownloadManager3;
import com.example.truelike.util.DownloadManager4;
import com.example.truelike.util.HttpUtils;
import com.example.truelike.util.OneKeyDownloadThread;
import com.example.truelike.util.Utils;
import com.example.truelike.view.CheckSwitchButton;
import com.example.truelike.view.xToast;
import com.tpoperator.maxsafe.R;

import java.util.Arrays;
import java.util.Map;

import x1.Studio.Xml.ParseXml;

public class DeviceSettingActivity extends BaseActivity implements
		View.OnClickListener ,android.widget.CompoundButton.OnCheckedChangeListener{
	/**
	 * Set to this activity in onCreate; used for dialogs, toasts, resource strings and
	 * startActivityForResult.
	 */
	private Context context;
	/**
	 * Created in onCreate on the main thread, before onResume starts any worker, so every worker
	 * thread can post its result here without a null check.
	 */
	private UIHandler handler;
	private RelativeLayout settingnamelayout;
	private RelativeLayout settingpwdlayout;
	private String devicename;
	/**
	 * Request code for the name and password screens; onActivityResult ignores replies carrying
	 * any other request code.
	 */
	final int REQUEST_CODE = 1;
/**
 * A reply from those screens with either this code or RESULT_CODE_2 makes this screen show the
 * disconnect toast and return to MainActivity.
 */
final int RESULT_CODE=10439581;
final int RESULT_CODE_2=10439582;
	private RelativeLayout paizhao_fenbianlv_layout;
	private RelativeLayout luxiang_fenbianlv_layout;
	private RelativeLayout xunhuanluying_layout;
	private TextView paizhao_fenbianlv_text;
	private TextView luxiang_fenbianlv_text;
	private TextView xunhuanluying_text;
	private RelativeLayout setting_advanced_layout;
	private TextView tf_card_total_text;
	private TextView tf_card_free_text;

	private RelativeLayout puguang_layout;
	private RelativeLayout stopcar_jiankong_layout;
	private RelativeLayout Gsensor_layout;
	private TextView puguang_text;
	private TextView stopcar_jiankong_text;
	private TextView Gsensor_text;
	/**
	 * Copied from the isRecord extra, defaulting to false; when true, leaving by back or home
	 * sends RecordStart unless a download manager reports a download in progress.
	 */
	private boolean isRecord;

	private TextView geshihua_layout;
	private TextView resumeSetting_layout;
	private RelativeLayout yuyan_layout;
	private TextView yuyan_text;
	private TextView versionid_des_text;
	private CheckSwitchButton yidongzence_CheckSwith;
	private CheckSwitchButton yinping_CheckSwith;
	private CheckSwitchButton shuiying_CheckSwith;
	/**
	 * True only while handleMessage applies device values to the switches; onCheckedChanged sends
	 * commands only while it is false.
	 */
	private boolean initChecked =false;
	private CheckSwitchButton hiddenSSID_CheckSwithc;
	private CheckSwitchButton wdr_CheckSwith;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		ActionBar actionBar = getActionBar();
		Resources res = getResources();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setBackgroundDrawable(res.getDrawable(R.drawable.actionBarColor));
		actionBar.setTitle(context.getResources().getString(R.string.Camera_Settings));
		setContentView(R.layout.device_setting);
		Intent intent =getIntent();
	     // The launching intent must carry extras, because getExtras() is dereferenced directly on
	     // the next line to read the name.
	     isRecord =intent.getBooleanExtra("isRecord", false);
	
		 // The key read here is spelled divicename, while the name and password screens are given
		 // it under devicename.
		 devicename =intent.getExtras().getString("divicename");
		// Runs after setContentView so every findViewById in initViews finds its view.
		initViews();
		
		TextView nametext =(TextView)findViewById(R.id.device_name_text);
		nametext.setText(devicename);
		
		handler = new UIHandler();
		// Runs in onCreate, before onResume starts the status fetch whose reply handleMessage
		// looks up in Commend's lists.
		Commend.init();
		Commend.initlevel2();
	Log.i("Language", "--------:"+getResources().getConfiguration().locale.getCountry());
	}

	
	/**
	 * Looks up each row, text and switch, and makes this activity the click or checked-change
	 * listener for the interactive ones; the text fields it stores are written later by UIHandler.
	 */
	public void initViews() {
		settingnamelayout = (RelativeLayout) findViewById(R.id.setting_name_layout);
		settingnamelayout.setOnClickListener(this);
		settingpwdlayout = (RelativeLayout) findViewById(R.id.setting_password_layout);
		settingpwdlayout.setOnClickListener(this);
		paizhao_fenbianlv_layout = (RelativeLayout) findViewById(R.id.paizhao_fenbianlv_layout);
		paizhao_fenbianlv_layout.setOnClickListener(this);
		
		paizhao_fenbianlv_text=(TextView) findViewById(R.id.paizhao_fenbianlv_text);
		
		
		luxiang_fenbianlv_layout = (RelativeLayout) findViewById(R.id.luxiang_fenbianlv_layout);
		luxiang_fenbianlv_layout.setOnClickListener(this);
		luxiang_fenbianlv_text =(TextView) findViewById(R.id.luxiang_fenbianlv_text);
		
		
		xunhuanluying_layout = (RelativeLayout)findViewById(R.id.xunhuanluying_layout);
		xunhuanluying_layout.setOnClickListener(this);
		xunhuanluying_text =(TextView)findViewById(R.id.xunhuanluying_text);
		
		yidongzence_CheckSwith =(CheckSwitchButton)findViewById(R.id.yidongzence_CheckSwith);
		yidongzence_CheckSwith.setOnCheckedChangeListener(this);
		
		yinping_CheckSwith =(CheckSwitchButton)findViewById(R.id.yinping_CheckSwith);
		yinping_CheckSwith.setOnCheckedChangeListener(this);
		
		shuiying_CheckSwith =(CheckSwitchButton)findViewById(R.id.shuiying_CheckSwith);
		shuiying_CheckSwith.setOnCheckedChangeListener(this);
		
		yuyan_layout =(RelativeLayout)findViewById(R.id.yuyan_layout);
		yuyan_layout.setOnClickListener(this);
		yuyan_text =(TextView)findViewById(R.id.yuyan_text);
		
		// Filled only by message 1 from getCurrVersion.
		versionid_des_text =(TextView) findViewById(R.id.versionid_des_text);
		
		
		
		
		geshihua_layout=(TextView) findViewById(R.id.geshihua_layout);
		geshihua_layout.setOnClickListener(this);
		resumeSetting_layout =(TextView)findViewById(R.id.resumeSetting_layout);
		resumeSetting_layout.setOnClickListener(this);
		
		setting_advanced_layout =(RelativeLayout)findViewById(R.id.setting_advanced_layout);
		setting_advanced_layout.setOnClickListener(this);
		
		// These two texts are filled by messages 4 and 5, and message 6 copies the first into the
		// second.
		tf_card_total_text =(TextView)findViewById(R.id.tf_card_total_text);
		tf_card_free_text =(TextView)findViewById(R.id.tf_card_free_text);
		
		puguang_layout=(RelativeLayout)findViewById(R.id.puguang_layout);
		stopcar_jiankong_layout=(RelativeLayout)findViewById(R.id.stopcar_jiankong_layout);
		Gsensor_layout=(RelativeLayout)findViewById(R.id.Gsensor_layout);
		puguang_layout.setOnClickListener(this);
		stopcar_jiankong_layout.setOnClickListener(this);
		Gsensor_layout.setOnClickListener(this);
		
		puguang_text=(TextView)findViewById(R.id.puguang_text);
		stopcar_jiankong_text=(TextView)findViewById(R.id.stopcar_jiankong_text);
		Gsensor_text=(TextView)findViewById(R.id.Gsensor_text);
		
		wdr_CheckSwith =(CheckSwitchButton)findViewById(R.id.wdr_CheckSwith);
		wdr_CheckSwith.setOnCheckedChangeListener(this);
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the action bar carries only the home-as-up arrow.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// restart recording on leave unless a download is running
			if(isRecord == true){
				if( DownloadManager1.isDownloading 
						|| DownloadManager2.isDownloading 
						|| DownloadManager3.isDownloading
						|| DownloadManager4.isDownloading ){
					
				}else{
					
					new Thread(new openRecordThread()).start();
				}
			}
			
			// Finishes whether or not the record thread was started; that thread keeps running
			// after the activity closes.
			finish();
			return super.onOptionsItemSelected(item);

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true; every other key gets the result of the default
		// handling.
		boolean supRetVal = true;

		switch (keyCode) {
		// 返回按钮，直接finish
		case KeyEvent.KEYCODE_BACK:
			// Back follows the same recording-restart rule as the home button.
			if(isRecord == true){
				if( DownloadManager1.isDownloading 
						|| DownloadManager2.isDownloading 
						|| DownloadManager3.isDownloading
						|| DownloadManager4.isDownloading ){
					
				}else{
					
					new Thread(new openRecordThread()).start();
				}
			}
			finish();
			break;

		default:
			supRetVal = super.onKeyDown(keyCode, event);
			break;
		}

		return supRetVal;
	}
	@Override
	protected void onResume() {
		// The four fetches run in parallel and report through handler in any order; starting them
		// here also refreshes values changed on a sub-screen when the user returns.
		new Thread(new getstatusThread()).start();
		new Thread(new getCurrVersion()).start();
		new Thread(new getTotalCapitailThread()).start();
		new Thread(new getFreeCapitailThread()).start();
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("dddd", "onActivityResult  requestCode="+requestCode + ",resultCode="+resultCode);
	     // Only replies to the name and password screens reach this check; the other sub-screens
	     // are started without a result.
	     if(requestCode==REQUEST_CODE){
	    	 
	    	 // Both result codes lead to the same toast, MainActivity start and finish.
	    	 if(resultCode==RESULT_CODE){
	    		 xToast.makeText(context, context.getResources().getString(R.string.disconnect)).show();
	    		 Intent mainIntent =new Intent(this, MainActivity.class);
					startActivity(mainIntent);
					finish();
	    	 }else if(resultCode==RESULT_CODE_2){
	    		 xToast.makeText(context, context.getResources().getString(R.string.disconnect)).show();
	    		 Intent mainIntent =new Intent(this, MainActivity.class);
					startActivity(mainIntent);
					finish();
	    	 }
	     }
	}
	@Override
	public void onClick(View view) {
		
		Log.i("info", "SettingOnlcikc:"+view.getId());
		switch (view.getId()) {
		case R.id.setting_name_layout:
			// Started for a result so a disconnect reported by this screen can also close the
			// settings screen.
			Intent intent = new Intent(this,
					DeviceSettingNameActivity.class);
				Bundle d =new Bundle();
				d.putString("devicename", devicename);
				intent.putExtras(d);
			
			((Activity) context).startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.setting_password_layout:
			Intent intent2 = new Intent(this,
					DeviceSettingPwdActivity.class);
			Bundle d2 =new Bundle();
			d2.putString("devicename", devicename);
			intent2.putExtras(d2);
		
			((Activity) context).startActivityForResult(intent2, REQUEST_CODE);
			break;
		case R.id.paizhao_fenbianlv_layout:
			Intent intent3 = new Intent(this,
					DevicePhotoResolution.class);
			Bundle d3 =new Bundle();
			// Each sub-screen receives the row's currently displayed text under the same key
			// fenbianlv, whether the row shows a resolution, cycle time, language, exposure,
			// parking or G-sensor value.
			String fenbianl=paizhao_fenbianlv_text.getText().toString();
			d3.putString("fenbianlv", fenbianl);
			intent3.putExtras(d3);
			// Started without a result; the newly chosen value appears through the status fetch
			// that onResume starts on return.
			startActivity(intent3);
			
			break;
			
		case R.id.luxiang_fenbianlv_layout:
			Intent intent4 = new Intent(this,
					DeviceRecordResolution.class);
			Bundle d4 =new Bundle();
			String luxiang_fenbianl=luxiang_fenbianlv_text.getText().toString();
			d4.putString("fenbianlv", luxiang_fenbianl);
			intent4.putExtras(d4);
			startActivity(intent4);
			
			break;
			
		case R.id.xunhuanluying_layout:
			Intent intent5 = new Intent(this,
					DeviceRecordCycle.class);
			Bundle d5 =new Bundle();
			String outtime=xunhuanluying_text.getText().toString();
			d5.putString("fenbianlv", outtime);
			intent5.putExtras(d5);
			startActivity(intent5);
			
			break;
			
		case R.id.yuyan_layout:
			Intent intent6 = new Intent(this,
					DeviceLanguage.class);
			Bundle d6 =new Bundle();
			String language=yuyan_text.getText().toString();
			d6.putString("fenbianlv", language);
			intent6.putExtras(d6);
			startActivity(intent6);
			
			break;
			
			
		case R.id.puguang_layout:
			Intent intentPugu = new Intent(this,
					DeviceHighSettingExposure.class);
			Bundle dPugu =new Bundle();
			String pugu=puguang_text.getText().toString();
			dPugu.putString("fenbianlv", pugu);
			intentPugu.putExtras(dPugu);
			startActivity(intentPugu);
			
			break;
		case R.id.stopcar_jiankong_layout:
			Intent intentStopcar = new Intent(this,
					DeviceHighSettingStopcar.class);
			Bundle dStopcar =new Bundle();
			String stopcar =stopcar_jiankong_text.getText().toString();
			dStopcar.putString("fenbianlv", stopcar);
			intentStopcar.putExtras(dStopcar);
			startActivity(intentStopcar);
			
			break;
		case R.id.Gsensor_layout:
			Intent intentGsensro = new Intent(this,
					DeviceHighSettingGsensor.class);
			Bundle dGsensro =new Bundle();
			String str =Gsensor_text.getText().toString();
			dGsensro.putString("fenbianlv", str);
			intentGsensro.putExtras(dGsensro);
			startActivity(intentGsensro);
			
			break;
		case R.id.setting_advanced_layout :	
			Intent intent7 = new Intent(this,
					DeviceHighSetting.class);
			// Opened with no extras, unlike the other rows.
			startActivity(intent7);
			break;
			
			
		case R.id.geshihua_layout:
			// The positive slot carries the cancel label and only closes the dialog; the format
			// command is sent only from the negative slot, which carries the confirm label.
			new AlertDialog.Builder(context)
			.setMessage(context.getResources().getString(R.string.cofrim_format))

			.setPositiveButton(context.getResources().getString(R.string.cancer),new   DialogInterface.OnClickListener()   {  
				@Override  
				 public   void  onClick(DialogInterface dialog,  int  which)   {  

				}  
				})  
				.setNegativeButton(context.getResources().getString(R.string.confirm) , new   DialogInterface.OnClickListener()   { 
				@Override  
				 public   void  onClick(DialogInterface dialog,  int  which ) { 
					// On success setStatusThread posts message 6, which shows the toast and copies
					// the total space into the free-space row.
					new Thread(new setStatusThread(HttpUtils.Format)).start();
				}  
				}).show(); 
			
			
			break;
			
		case R.id.resumeSetting_layout:
			new AlertDialog.Builder(context)
			.setMessage(context.getResources().getString(R.string.confirm_reset))

			.setPositiveButton(context.getResources().getString(R.string.cancer),new   DialogInterface.OnClickListener()   {  
				@Override  
				 public   void  onClick(DialogInterface dialog,  int  which)   {  

				}  
				})  
				.setNegativeButton(context.getResources().getString(R.string.confirm) , new   DialogInterface.OnClickListener()   { 
				@Override  
				 public   void  onClick(DialogInterface dialog,  int  which ) { 
					// Success reports through message 2; setStatusThread also starts a fresh
					// status fetch so the rows show the camera's values after the reset.
					new Thread(new setStatusThread(HttpUtils.SetReset)).start();
				}  
				}).show(); 
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.i("info", "onCheckedChanged:"+initChecked);
		// Switch changes reach the camera only while initChecked is false.
		if(initChecked==false){
			initChecked =false;
			switch(buttonView.getId()){
			case R.id.yidongzence_CheckSwith:
				Log.i("info", "onCheckedChanged yidongzence_CheckSwith");
				if(isChecked){
					// Each command runs on its own thread and its result comes back as the success
					// or failure toast through messages 2 or 3.
					new Thread(new setStatusThread(HttpUtils.setMotionDetectionON)).start();
				}else{
					new Thread(new setStatusThread(HttpUtils.setMotionDetectionOFF)).start();
				}
				
				break;
				
			case R.id.yinping_CheckSwith:
				Log.i("info", "onCheckedChanged yinping_CheckSwith");
				if(isChecked){
					new Thread(new setStatusThread(HttpUtils.setYinpingOFF)).start();
				}else{
							new Thread(new setStatusThread(HttpUtils.setYinpingON)).start();
				}
				
					
				break;
				
			case R.id.shuiying_CheckSwith:
				Log.i("info", "onCheckedChanged shuiying_CheckSwith");
				if(isChecked){
					// This switch goes through setScreenOpenThread, which wraps the command
					// between ShutUpScreen and StartUpScreen and posts no success or failure
					// message.
					new Thread(new setScreenOpenThread(HttpUtils.setShuiYingON)).start();
				}else{
						new Thread(new setScreenOpenThread(HttpUtils.setShuiYingOFF)).start();
				}
				
					
				break;
				
			case R.id.wdr_CheckSwith:
				Log.i("info", "onCheckedChanged wdr_CheckSwith");
				if(isChecked){
					// Same pattern as motion detection: checked sends setWDRON, unchecked sends
					// setWDROFF.
					new Thread(new setStatusThread(HttpUtils.setWDRON)).start();
				}else{
						new Thread(new setStatusThread(HttpUtils.setWDROFF)).start();
				}
				
					
				break;
			}
		}
	
	}
	@Override
	public void doAction(int result) {
		switch (result) {
		case 3:
		case 6:
			// The toast shows only when the app is in the foreground, but the screen always
			// finishes and hands result code 22 with result=AA to its caller.
			if(Utils.isAppOnForeground(this)){
				xToast.makeText(this, getResources().getString(R.string.disconnect)).show();
			}
			Intent intent = new Intent();
			intent.putExtra("result", "AA");
			setResult(22, intent);
			finish();
			
			break;
		case -34:
			if(isShow)
			new Thread(new onkeyPictureThread()).start();
			break;
			
		case -32:
		case -33:
			if(isShow){
			new Thread(new OneKeyDownloadThread(this,false)).start();
			// -33 starts the same download as -32 and also sends RecordStart on a separate thread;
			// an exception there is only printed.
			if(result == -33){
				new Thread(){
					public void run(){
						try {
							HttpUtils.submitGetData(HttpUtils.RecordStart);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
			}
			break;
		default:
		}

	}

	/**
	 * Runs on the main thread, where onCreate creates it. msg.what picks the case: 0 status, 1
	 * version, 2 and 3 the success and failure toasts, 4 and 5 the card sizes, and 6 the end of a
	 * format.
	 */
	class UIHandler extends Handler {
		public UIHandler() {
			super();
		}

		public UIHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			Log.d("UIHandler", "handleMessage......"+msg.what);
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Bundle db=msg.getData();
				// Keys are the status item numbers that getstatusThread copied into the bundle;
				// all of them are present, because that thread posts nothing when any key is
				// missing.
				int photoRe=db.getInt("1002");
				int recordR=db.getInt("2002");
				int cycleR=db.getInt("2003");
				int yinping =db.getInt("2007");
				int shuiying =db.getInt("2008");
				int motionDeStatus =db.getInt("2006");
				int language=db.getInt("3008");
				int wdrcheck =db.getInt("2004");
				Log.i("info", "photoRe:"+photoRe+",recordR:"+recordR+",cycleR:"+cycleR+",yinping:"+yinping+",shuiying:"+shuiying);
				// Only 0, 1 or 2 updates the photo text; any other value leaves the earlier text
				// in place.
				if(photoRe ==0 ||photoRe ==1||photoRe ==2){
					paizhao_fenbianlv_text.setText(Commend.photoResolutiondataList.get(photoRe).getName());
				}
    				// The record resolution text shows the entry of the 2002 value read above.
    				luxiang_fenbianlv_text.setText(Commend.recordResolutiondatalist.get(recordR).getName());
               // map the device language code to a list index
               if(language ==6){
            	   // For example, code 6 becomes index 0 and 7 becomes 1, while 0 or any other
            	   // code becomes 2, so an unrecognised code shows the third language entry.
            	   language =0;
               }else if(language ==7){
            	   language =1;
               }else if(language ==0){
            	   language =2;
               }else{
            	   language =2;
               }
               // The locale's country picks the lists. CN and TW have their own cycle and language
               // lists, and DE, NL, JP and TH have their own cycle lists with the shared Language
               // list. Any other country uses cycleRecord and Language.
               if(getResources().getConfiguration().locale.getCountry().equals("CN")){
            	   xunhuanluying_text.setText(Commend.cycleRecord_cn.get(cycleR).getName());
            	   yuyan_text.setText(Commend.Language_cn.get(language).getName());
               }else if(getResources().getConfiguration().locale.getCountry().equals("TW")){
            	   xunhuanluying_text.setText(Commend.cycleRecord_tw.get(cycleR).getName());
            	   yuyan_text.setText(Commend.Language_tw.get(language).getName());
               }else if(getResources().getConfiguration().locale.getCountry().equals("DE")){
        		   
            	   xunhuanluying_text.setText(Commend.cycleRecord_de.get(cycleR).getName());
            	   yuyan_text.setText(Commend.Language.get(language).getName());
               }else if(getResources().getConfiguration().locale.getCountry().equals("NL")){
        		   
            	   xunhuanluying_text.setText(Commend.cycleRecord_nl.get(cycleR).getName());
            	   yuyan_text.setText(Commend.Language.get(language).getName());
               }else if(getResources().getConfiguration().locale.getCountry().equals("JP")){
        		   
            	   xunhuanluying_text.setText(Commend.cycleRecord_ja.get(cycleR).getName());
            	   yuyan_text.setText(Commend.Language.get(language).getName());
               }else if(getResources().getConfiguration().locale.getCountry().equals("TH")){
        		   
            	   xunhuanluying_text.setText(Commend.cycleRecord_th.get(cycleR).getName());
            	   yuyan_text.setText(Commend.Language.get(language).getName());
               }else{
            	   xunhuanluying_text.setText(Commend.cycleRecord.get(cycleR).getName());
                   yuyan_text.setText(Commend.Language.get(language).getName());
               }
               
               // suppress commands while switches are set from device state
               initChecked=true;
               // Motion detection, yinping and wdr switch on for any non-zero value, whereas
               // shuiying switches on only for exactly 1.
               if(motionDeStatus == 0){
            	   yidongzence_CheckSwith.setChecked(false);
               }else{
            	   yidongzence_CheckSwith.setChecked(true);
               }
               if(yinping==0){
            	   yinping_CheckSwith.setChecked(false);
               }else{
            	   yinping_CheckSwith.setChecked(true);
               }
               
               if(shuiying ==1){
            	   shuiying_CheckSwith.setChecked(true);
               }else{
            	   shuiying_CheckSwith.setChecked(false);
               }
               
               if(wdrcheck ==0){
            	   wdr_CheckSwith.setChecked(false);
               }else{
            	   wdr_CheckSwith.setChecked(true);
               }
               
               // Cleared right after the four setChecked calls, so later user taps send commands
               // again.
               initChecked =false;
               
               // The parking and G-sensor values are used directly as list indices, with no range
               // check like the one on the photo and exposure values.
               int stopcar =db.getInt("3038");
               
               int gsensor =db.getInt("2011");
               
               int baoguang =db.getInt("2005");
            
               
               // As with photo resolution, only 0, 1 or 2 updates the exposure text; other values
               // keep the previous text.
               if(baoguang==0||baoguang==1||baoguang==2){
				   puguang_text.setText(Commend.HS_Exposure.get(baoguang).getName());
               }
               // Same country test as above, but here each of the six countries has its own
               // parking and G-sensor lists, and any other country uses the default ones.
               if(getResources().getConfiguration().locale.getCountry().equals("CN")){
            	   stopcar_jiankong_text.setText(Commend.HS_StopCarlook_cn.get(stopcar).getName());
            	   Gsensor_text.setText(Commend.HS_Gsensor_cn.get(gsensor).getName());
               }else if(getResources().getConfiguration().locale.getCountry().equals("TW")){
            	   stopcar_jiankong_text.setText(Commend.HS_StopCarlook_tw.get(stopcar).getName());
            	   Gsensor_text.setText(Commend.HS_Gsensor_tw.get(gsensor).getName());
               }else  if(getResources().getConfiguration().locale.getCountry().equals("DE")){
            	   stopcar_jiankong_text.setText(Commend.HS_StopCarlook_de.get(stopcar).getName());
            	   Gsensor_text.setText(Commend.HS_Gsensor_de.get(gsensor).getName());
               }else if(getResources().getConfiguration().locale.getCountry().equals("NL")){
            	   stopcar_jiankong_text.setText(Commend.HS_StopCarlook_nl.get(stopcar).getName());
            	   Gsensor_text.setText(Commend.HS_Gsensor_nl.get(gsensor).getName());
               }else if(getResources().getConfiguration().locale.getCountry().equals("JP")){
            	   stopcar_jiankong_text.setText(Commend.HS_StopCarlook_ja.get(stopcar).getName());
            	   Gsensor_text.setText(Commend.HS_Gsensor_ja.get(gsensor).getName());
               }else if(getResources().getConfiguration().locale.getCountry().equals("TH")){
            	   stopcar_jiankong_text.setText(Commend.HS_StopCarlook_th.get(stopcar).getName());
            	   Gsensor_text.setText(Commend.HS_Gsensor_th.get(gsensor).getName());
               }else{
            	   stopcar_jiankong_text.setText(Commend.HS_StopCarlook.get(stopcar).getName());
            	   Gsensor_text.setText(Commend.HS_Gsensor.get(gsensor).getName());
               }
				break;
			case 1:
				Bundle bd =msg.getData();
				String version =bd.getString("version");
				// Shows whatever readStringXmlOutString returned for the version reply, unchanged.
				versionid_des_text.setText(version);
				break;	
				
			case 2:
				xToast.makeText(context, context.getResources().getString(R.string.tip_setting_success)).show();
				break;
			case 3:
				xToast.makeText(context, context.getResources().getString(R.string.tip_setting_fail)).show();
				break;
				
			case 4:
				int value =msg.arg1;
				// arg1 already holds the reply divided by 1024 twice, so the row shows the number
				// followed by M.
				tf_card_total_text.setText(String.valueOf(value)+"M");
				break;
				
			case 5:
				int value2 =msg.arg1;
				tf_card_free_text.setText(String.valueOf(value2)+"M");
				break;
			
			case 6:
				// after formatting, free space equals total space
				String free_t=tf_card_total_text.getText().toString();
				tf_card_free_text.setText(free_t);
				xToast.makeText(context, context.getResources().getString(R.string.tip_setting_success)).show();
				break;
				
			       }
			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	/**
	 * Sends RecordStart and ignores the reply; started only when back or home closes a screen
	 * opened with isRecord set and no download is running.
	 */
	class openRecordThread extends Thread{

		public void run(){
			HttpUtils.submitGetData(HttpUtils.RecordStart);
		}
	}
	
	/**
	 * Sends one command URL, parses the XML reply and reports the outcome to handler.
	 */
	class setStatusThread extends Thread {
		String url;

		public setStatusThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			String xml = HttpUtils.submitGetData(url);
			// For a reset, a status fetch starts as soon as the request returns and runs alongside
			// the parsing below, so the rows refresh even if the reply is a failure.
			if(url.equals(HttpUtils.SetReset)){
				new Thread(new getstatusThread()).start();	
			}
		
			
			int result ;
			ParseXml p = new ParseXml();
			// A result of 0 counts as success; any other value posts message 3 and the failure
			// toast.
			result = p.readStringXmlOut(xml);
			if (result == 0) {
				// Format success gets its own message so the free-space row changes along with the
				// toast.
				if(url.equals(HttpUtils.Format)){
					handler.sendEmptyMessage(6);
				}else{
					handler.sendEmptyMessage(2);
				}
				
			}else{
				handler.sendEmptyMessage(3);	
			}
		}
	}
	
	/**
	 * Sends three requests in a fixed order and ignores every reply, so the user sees no outcome
	 * toast for this switch.
	 */
	class setScreenOpenThread extends Thread {
		String url;

		public setScreenOpenThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			// ShutUpScreen goes first and StartUpScreen last, with the chosen command between
			// them.
			HttpUtils.submitGetData(HttpUtils.ShutUpScreen);
			
			HttpUtils.submitGetData(url);
			HttpUtils.submitGetData(HttpUtils.StartUpScreen);
			
		}
	}
	
	
	/**
	 * Fetches the full status XML, parses it into an item-number map and posts the needed values
	 * as message 0.
	 */
	class getstatusThread extends Thread {
		@Override
		public void run() {
			String xml = HttpUtils.submitGetData(HttpUtils.getStatus);
			Log.i("info", xml);
			ParseXml p = new ParseXml();
			Map<Integer,Integer> map =p.parse(xml);
			// A reply that lacks one of the keys below, or a failed request, leaves the screen as
			// it is.
			if(!map.keySet().containsAll(Arrays.asList(1002, 2002, 2003, 2006, 2007, 2008, 3008, 3034, 3009, 3037, 3038, 2011, 2005, 2004))){
				return;
			}
			// The Bundle keys are the item numbers as strings, matching the getInt keys in
			// handleMessage.
			Message me=new Message();
			me.what=0;
			Bundle bd=new Bundle();
			bd.putInt("1002", map.get(1002));
			bd.putInt("2002", map.get(2002));
			bd.putInt("2003", map.get(2003));
			bd.putInt("2006", map.get(2006));
			bd.putInt("2007", map.get(2007));
			bd.putInt("2008", map.get(2008));
			bd.putInt("3008", map.get(3008));
			bd.putInt("3034", map.get(3034));
			bd.putInt("3009", map.get(3009));
			bd.putInt("3037", map.get(3037));
			
			bd.putInt("3038", map.get(3038));
			bd.putInt("2011", map.get(2011));
			
			bd.putInt("2005", map.get(2005));
			bd.putInt("2004", map.get(2004));
			me.setData(bd);
			handler.sendMessage(me);	
		}
	}
	

	/**
	 * Fetches the version XML and posts the parsed string as message 1 without checking the reply.
	 */
	class getCurrVersion extends Thread {
		@Override
		public void run() {
			String xml = HttpUtils.submitGetData(HttpUtils.getCurrVersion);
			ParseXml p = new ParseXml();
			String result = p.readStringXmlOutString(xml);
			Message me =new Message();
			me.what=1;
			Bundle bd =new Bundle();
			bd.putString("version", result);
			me.setData(bd);
			handler.sendMessage(me);
		}

	}
	
	class getTotalCapitailThread extends Thread{
		public void run(){
			String xml = HttpUtils.submitGetData(HttpUtils.getTotalCapacity);
			Log.i("info", "xml:"+xml);
			  ParseXml p = new ParseXml();
			  long result =p.readStringXmlOutLong(xml);
			  Message mess =new Message();
			  mess.what=4;
			  // Divides by 1024 twice with integer division, so 8589934592 gives 8192 and 1572863
			  // gives 1, because any remainder is dropped.
			  mess.arg1 =(int) (result/1024/1024);
			  handler.sendMessage(mess);
		}
	}
	
	class getFreeCapitailThread extends Thread{
		public void run(){
			String xml = HttpUtils.submitGetData(HttpUtils.getFreeCapacity);
			Log.i("info", "xml:"+xml);
			  ParseXml p = new ParseXml();
			  long result =p.readStringXmlOutLong(xml);
			  Message mess =new Message();
			  mess.what=5;
			  // Same conversion as the total-space fetch, posted as message 5 for the free-space
			  // row.
			  mess.arg1 =(int) (result/1024/1024);
			  handler.sendMessage(mess);
		}
	}
}
