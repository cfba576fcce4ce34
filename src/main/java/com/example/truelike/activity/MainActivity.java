/*
 * Main screen of the app, with a bottom bar of three tabs that swap fragments in a single
 * container. It keeps the list of bound devices, taken from TableDeviceInfoUtil, in Fragment1's
 * dataList, with devices seen in the last Wi-Fi scan listed first. Worker threads and the socket
 * broadcast receiver never touch views. They post Message codes to the main-thread UiHandler,
 * which updates the fragments, dismisses dialogs and starts other activities. Action-bar titles
 * and menu items follow currFragmentIndex and currentPage. These are changed only through
 * setChioceItem and updateActionBarMenu, and the menu is then rebuilt.
 */
package com.example.truelike.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.truelike.fragment.Fragment1;
import com.example.truelike.fragment.Fragment2;
import com.example.truelike.fragment.Fragment3;
import com.example.truelike.fragment.Fragment4;
import com.example.truelike.fragment.Fragment6;
import com.example.truelike.service.ServiceOperationThread;
import com.example.truelike.service.SocketService;
import com.example.truelike.util.Commend;
import com.example.truelike.util.HttpUtils;
import com.example.truelike.util.OneKeyDownloadThread;
import com.example.truelike.util.SynDateAndTimeThread;
import com.example.truelike.util.TableDeviceInfoUtil;
import com.example.truelike.util.Utils;
import com.example.truelike.util.WiFiUtil;
import com.example.truelike.view.xToast;
import com.example.truelike.vo.DeviceListViewEntity;
import com.tpoperator.maxsafe.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import x1.Studio.Xml.ParseXml;

public class MainActivity extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * Not read anywhere in this class.
	 */
	public static final String SOCKER_ACTION = "com.jia.Socket.Control";
	/**
	 * Broadcast action SocketReceiver is registered for in onResume.
	 */
	public static final String SOCKER_RCV = "com.jia.Socket.ReceiveStr";
	private ActionBar actionBar;
	
	private FrameLayout flayout; 
	private ImageView course_image;
	private ImageView found_image;
	private ImageView settings_image;
	private TextView course_text;
	private TextView found_text;
	private TextView settings_text;
	private RelativeLayout course_layout;
	private RelativeLayout found_layout;
	private RelativeLayout settings_layout;
	private Fragment1 fg1;
	private Fragment2 fg2;
	private Fragment3 fg3;
	private Fragment4 fg4;
	private Fragment6 fg6;
	private Context context;
	private ProgressDialog dialog;
	public ProgressDialog connect_Dialog;
	FragmentManager fManager;
	private UiHandler handler;
	
	/**
	 * Index last passed to setChioceItem: 0 to 2 are the tabs, and 3 to 5 are settings sub-pages
	 * that Back and the up arrow return from to 2.
	 */
	private int currFragmentIndex;
	/**
	 * ARGB colour ints, so the top byte 0xff makes them opaque; blue marks the selected tab's
	 * text.
	 */
	private int white = 0xffffffff;
	private int gray = 0xff7597b3;
	private int blue = 0xff0ab2fb;
	
	/**
	 * Drives which menu items onCreateOptionsMenu shows. It starts at 1 to match the device tab
	 * that onCreate opens.
	 */
	private int currentPage=1;
	
	SocketReceiver socketReceiver;
	ActionBar mActionbar;
	/**
	 * onActivityResult acts only when both the request code and this result code match.
	 */
	final int RESULT_CODE = 10439581;
	final int REQUEST_CODE = 01;
	public String TAG = "MainActivity";
	public boolean isOnline = false;  //是否是通过设备上网
	private Boolean isExit = false;   //是否退出程序
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG,"-------------onCreate---------------");
		// context must be set before setChioceItem runs, because updateActionBar and
		// initDeviceList read it.
		context = MainActivity.this;
		actionBar = getActionBar();
		Resources res = this.getResources();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setBackgroundDrawable(res.getDrawable(R.drawable.actionBarColor));
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Created with the no-argument constructor on the main thread, so messages from worker
		// threads run on the main looper. It must exist before setChioceItem, which passes it to
		// the fragments.
		handler = new UiHandler();
		fManager = getSupportFragmentManager();
		
		// initViews must come before setChioceItem, because clearChioce and the tab highlighting
		// use the views it looks up.
		initViews();
        setChioceItem(0);
        //开启wifi
        WiFiUtil.OpenWifi(MainActivity.this);
        //从数据库取已绑定设备列表
		TableDeviceInfoUtil util = new TableDeviceInfoUtil(this);
		ArrayList<DeviceListViewEntity> list = util.query();
		// fg1 is non-null here only because setChioceItem(0) above created it.
		fg1.dataList = initDeviceList(list);
		if(fg1.adapter!=null) fg1.adapter.notifyDataSetChanged();
		
		Intent socketIntent = new Intent();
		socketIntent.setClass(MainActivity.this, SocketService.class);
		startService(socketIntent);
		
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiManager.startScan();
		
		
		//判断屏幕是现在是否点亮
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);  
		boolean isScreenOn = pm.isScreenOn();
		Log.i(TAG,"-------------isScreenOn---------------"+isScreenOn);
		// When the app starts with the screen on while the phone is already joined to a bound
		// device's Wi-Fi, it opens the player and syncs the device clock. For example, "CAM01" in
		// quotes becomes CAM01 and is compared with each stored SSID.
		if(isScreenOn){
        	//判断当前手机是否连接wifi
        	String currSsid = WiFiUtil.getConnectedSSID(context);
        	if(currSsid!=null && !"".equals(currSsid)){
        		currSsid = currSsid.substring(1, currSsid.length()-1);
        		ArrayList<DeviceListViewEntity> dlist = util.query();
        		// break stops at the first match, so the player is opened only once even if
        		// several rows share the SSID.
        		for(DeviceListViewEntity det:dlist){
        			if(currSsid.equals(det.getSSID())){
		        		//跳转到预览界面
        				new Thread(new toPlayerThread()).start();
				 		//对设备进行时间同步
				 		new Thread(new SynDateAndTimeThread()).start();
        				break;
        			}
        		}
        	}
		}
	}
	
	@Override
    protected void onResume() {
		// Reset first; if the table is empty it is set back to true below, and initDeviceList may
		// also clear it.
		SocketService.isHidden = false;
        super.onResume();
        Log.i(TAG,"--------------onResume-----------------");
        
		TableDeviceInfoUtil util = new TableDeviceInfoUtil(this);
		ArrayList<DeviceListViewEntity> list = util.query();
		if(list.size()==0){
			SocketService.isHidden = true;
		}
        // Refills the existing list object in place instead of assigning a new one.
        fg1.dataList.clear();
        fg1.dataList.addAll(initDeviceList(list));
        fg1.adapter.notifyDataSetChanged();
        
        // onStop can leave the receiver registered, so any old one is removed first and at most
        // one stays registered. The catch ignores the exception thrown if it is no longer
        // registered.
        if(socketReceiver!=null){
        	try{
        		unregisterReceiver(socketReceiver);
        	}catch(Exception e){}
        }
        socketReceiver = new SocketReceiver();
        IntentFilter socketIntentFilter = new IntentFilter();
        socketIntentFilter.addAction(SOCKER_RCV);
        Log.i(TAG,"--------------注册Socket接受服务-----------------");
        // API 33 added the export flag; RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent
        // from inside this app.
        if (Build.VERSION.SDK_INT >= 33) {
        	registerReceiver(socketReceiver, socketIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
        	registerReceiver(socketReceiver, socketIntentFilter);
        }
        
        // On return to the gallery tab, the menu is restored and the image list is reloaded once
        // if Commend.fresh_Local_Image was raised elsewhere.
        if(currFragmentIndex==1){
        	updateActionBarMenu(1);
        	if(Commend.fresh_Local_Image){
        		fg2.refreshImgeList();
        		Commend.fresh_Local_Image = false;
        	}
        	fg2.initSelct();
        }
    }
	
	@Override
	protected void onPause() {
		Log.i(TAG,"--------------onPause-----------------");
	    super.onPause();
	}
	
	@Override
	protected void onStop() {
		Log.i(TAG,"--------------onStop-----------------");
		super.onStop();
		
		//判断屏幕是现在是否点亮
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);  
		boolean isScreenOn = pm.isScreenOn();
		// Unregisters only when Utils.isAppOnForeground returns true and the screen is on.
		// Otherwise the receiver stays registered after the activity stops, and socket messages
		// still reach handler.
		if(Utils.isAppOnForeground(MainActivity.this) && isScreenOn){
	        Log.i(TAG,"--------------取消注册Socket接受服务-----------------");
	        unregisterReceiver(socketReceiver);
	        socketReceiver = null;
		}
	}
	@Override
	protected void onDestroy() {
		Log.i(TAG,"--------------onDestroy-----------------");
		// socketReceiver may already be unregistered and null after onStop; the exception that
		// raises is ignored.
		try{
    		unregisterReceiver(socketReceiver);
    	}catch(Exception e){}
		super.onDestroy();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem device_add = menu.findItem(R.id.action_device_add);
        MenuItem photo_select = menu.findItem(R.id.action_photo_select);
        MenuItem photo_select_all = menu.findItem(R.id.action_select_all);
        MenuItem photo_select_cancer = menu.findItem(R.id.action_select_cancer);
        // Each currentPage value shows its own set of the four items. 1 shows add-device, 2 and 22
        // show select, 21 shows select-all and cancel, and 3 and 4 show none.
        if(currentPage==1){
        	device_add.setVisible(true);
        	photo_select.setVisible(false);
        	photo_select_all.setVisible(false);
        	photo_select_cancer.setVisible(false);
        }else if(currentPage==2){
        	device_add.setVisible(false);
        	photo_select.setVisible(true);
        	photo_select_all.setVisible(false);
        	photo_select_cancer.setVisible(false);
        }else if(currentPage==3){
        	device_add.setVisible(false);
        	photo_select.setVisible(false);
        	photo_select_all.setVisible(false);
        	photo_select_cancer.setVisible(false);
        }else if(currentPage==21){  //选择
        	device_add.setVisible(false);
        	photo_select.setVisible(false);
        	photo_select_all.setVisible(true);
        	photo_select_cancer.setVisible(true);
        }else if(currentPage==22){  //取消
        	device_add.setVisible(false);
        	photo_select.setVisible(true);
        	photo_select_all.setVisible(false);
        	photo_select_cancer.setVisible(false);
        }else if(currentPage==4){
        	device_add.setVisible(false);
        	photo_select.setVisible(false);
        	photo_select_all.setVisible(false);
        	photo_select_cancer.setVisible(false);
        }
        

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id){
	        case R.id.action_device_add: 
	        	// The spinner shown here is dismissed in handleMessage case 8, which
	        	// addDeviceThread always posts.
	        	showDialogAddBtn(); 
	        	new Thread(new addDeviceThread()).start();
	        	break;
	        case android.R.id.home: 
	        	// The up arrow is enabled only for indexes 3 to 5 in updateActionBar, and it leads
	        	// back to the settings tab, as Back does in exitBy2Click.
	        	if(currFragmentIndex==3 || currFragmentIndex==4 || currFragmentIndex==5){
	        		setChioceItem(2);
	        	}
	        	break;
	        case R.id.action_photo_select:   
		        // Switches the menu to select-all and cancel while Fragment2 enters selection
		        // mode; cancel switches it back to 22.
		        updateActionBarMenu(21);
		        fg2.setSelect(); 
	        	break;
	        case R.id.action_select_all:     
	        	fg2.selectAll(); 
	        	break;
	        case R.id.action_select_cancer:  
	        	updateActionBarMenu(22);
	        	fg2.setCancer(); 
	        	break;
	        default: break;
        }
    	// Always falls through to the superclass, even for handled items.
    	return super.onOptionsItemSelected(item);
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG,"onActivityResult  requestCode="+requestCode+",resultCode="+resultCode);
		// SSID and PWD extras are read without a null check, so both are required when the codes
		// match.
		if(requestCode==REQUEST_CODE && resultCode==RESULT_CODE){
			TableDeviceInfoUtil dbutil = new TableDeviceInfoUtil(this);
			
			String SSID = data.getStringExtra("SSID");
			String PWD = data.getStringExtra("PWD");
			DeviceListViewEntity det = new DeviceListViewEntity();
			det.setDeviceName(SSID);
			det.setOnline(true);
			det.setSSID(SSID);
			det.setPassWord(PWD);
			det.setFileNums(0);
			
			// Deleting by SSID before inserting keeps a single row per SSID when a device is bound
			// again.
			dbutil.delete("ssid", SSID);
			dbutil.insert(det);
			fg1.dataList.clear();
			// Unlike onResume, this list comes straight from the query, without the online-first
			// ordering of initDeviceList.
			fg1.dataList.addAll(dbutil.query());
			Log.i(TAG,"dataList Size:" + fg1.dataList.size());
			fg1.adapter.notifyDataSetChanged();
			//直连连接成功，跳转到视频画面
			Intent intent = new Intent(MainActivity.this,PlayerActivity.class);
			startActivity(intent);
			//同步设备时间 
			new Thread(new SynDateAndTimeThread()).start();
		}
	}

	public void initViews() {
		course_image = (ImageView) findViewById(R.id.course_image);
		found_image = (ImageView) findViewById(R.id.found_image);
		settings_image = (ImageView) findViewById(R.id.setting_image);

		course_text = (TextView) findViewById(R.id.course_text);
		found_text = (TextView) findViewById(R.id.found_text);
		settings_text = (TextView) findViewById(R.id.setting_text);

		course_layout = (RelativeLayout) findViewById(R.id.course_layout);
		found_layout = (RelativeLayout) findViewById(R.id.found_layout);
		settings_layout = (RelativeLayout) findViewById(R.id.setting_layout);

		// Each tab layout routes to onClick, which switches by view id.
		course_layout.setOnClickListener(this);
		found_layout.setOnClickListener(this);
		settings_layout.setOnClickListener(this);
		
		course_text.setText(context.getResources().getString(R.string.menu_device));
		found_text.setText(context.getResources().getString(R.string.menu_Gallery));
		settings_text.setText(context.getResources().getString(R.string.menu_Settings));
	}
	
	/**
	 * Returns bound devices with those seen in the last Wi-Fi scan first, then the rest. When
	 * Wi-Fi is off no scan is read, so every device comes back in the rest. It also sets
	 * isOnline and clears SocketService.isHidden when the phone is joined to one of the devices.
	 */
	public ArrayList<DeviceListViewEntity> initDeviceList(ArrayList<DeviceListViewEntity> list){
		// Example: bound [A, B, C] and a scan that saw C and A gives [A, C, B]. Each group keeps
		// the table's order, and only the online ones get setOnline(true).
		ArrayList<DeviceListViewEntity> allList = new ArrayList<DeviceListViewEntity>();
		ArrayList<DeviceListViewEntity> onlineList = new ArrayList<DeviceListViewEntity>();
		ArrayList<DeviceListViewEntity> offlineList = new ArrayList<DeviceListViewEntity>();

		// The connected SSID comes back wrapped in double quotes, and substring strips them, so
		// "CAM01" in quotes becomes CAM01 before the comparison below.
		String currSSID = WiFiUtil.getConnectedSSID(context);
		//去除名字的双引号
    	if(currSSID!=null && !"".equals(currSSID)){
    		currSSID = currSSID .substring(1,currSSID.length()-1);
    	}
		WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		ArrayList<String> ssidlist = new ArrayList<String>();
		// getScanResults returns what the startScan in onCreate or a later scan collected. A
		// device not present in that list counts as offline.
		if(wifiManager.isWifiEnabled()){
			List<ScanResult> listScan = wifiManager.getScanResults();
			for(int i=0;i<listScan.size();i++){
				ssidlist.add(listScan.get(i).SSID);
			}
		}
			for(int i=0;i<list.size();i++){
				DeviceListViewEntity dve = list.get(i);
				String ssid = dve.getSSID();
				if(ssidlist.contains(ssid)){
					dve.setOnline(true);
					onlineList.add(dve);
				}else{
					offlineList.add(dve);
				}
				//判断是通过设备上WiFi上网
				if(currSSID!=null && currSSID.equals(ssid)){
					isOnline = true;
					SocketService.isHidden = false;
		        }
				
			}
		allList.addAll(onlineList);
		allList.addAll(offlineList);
		
		return allList;
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_layout:
			setChioceItem(0);
			break;
		case R.id.found_layout:
			setChioceItem(1);
			break;
		case R.id.setting_layout:
			// The settings tab opens DeviceSettingActivity through the record-status check instead
			// of calling setChioceItem(2).
			String currSSID = WiFiUtil.getConnectedSSID(context);
			//去除名字的双引号
			if(currSSID!=null && !"".equals(currSSID)){
				currSSID = currSSID .substring(1,currSSID.length()-1);
			}
    		// This local shadows the isOnline field and holds only this check: is the current
    		// Wi-Fi one of the bound devices?
    		boolean isOnline = false;
			TableDeviceInfoUtil util = new TableDeviceInfoUtil(this);
			ArrayList<DeviceListViewEntity> list = util.query();
			for(DeviceListViewEntity entity:list){
				// A null currSSID makes equals return false, so with no Wi-Fi the toast is shown.
				if(entity.getSSID().equals(currSSID)){
					isOnline = true;
				}
			}
			if(!isOnline){
				xToast.makeText(context, R.string.please_settingWiFi).show();
			}else{
				//初始化弹出框
				initDialog();
				connect_Dialog.setMessage(context.getResources().getString(R.string.init_network_ing));
				connect_Dialog.show();
				//关闭设备录像
				new Thread(new getRecodStatuThread()).start();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Maps a fragment index or menu action to a currentPage value. Indexes 3, 4 and 5 share page
	 * 4, and an unknown index leaves currentPage unchanged.
	 */
	public void updateActionBarMenu(int index){
		if(index==0){
			currentPage=1;
		}else if(index==1){
			currentPage=2;
		}else if(index==2){
			currentPage=3;
		}else if(index==21){   //选择
			currentPage=21;
		}else if(index==22){   //取消
			currentPage=22;
		}else if(index==3 || index==4 || index==5){
			currentPage=4;
		}
		// Asks the window to rebuild the options menu, so onCreateOptionsMenu runs again with the
		// new currentPage.
		getWindow().invalidatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL);
	}
	
	/**
	 * Sets the title for each index; 3 to 5 also turn on the up arrow handled as android.R.id.home
	 * in onOptionsItemSelected.
	 */
	public void updateActionBar(int index){
		switch(index){
			case 0: 
				getActionBar().setTitle(context.getResources().getString(R.string.title_devicelist)); 
				getActionBar().setDisplayHomeAsUpEnabled(false);
				getActionBar().setDisplayUseLogoEnabled(false);
				break;
			case 1: 
				getActionBar().setTitle(context.getResources().getString(R.string.title_Gallery));  
				getActionBar().setDisplayHomeAsUpEnabled(false);
				break;
			case 2: 
				getActionBar().setTitle(context.getResources().getString(R.string.title_Setting));
				getActionBar().setDisplayHomeAsUpEnabled(false);
				break;
			case 3: 
				getActionBar().setTitle(context.getResources().getString(R.string.title_cuncu));		
				getActionBar().setDisplayHomeAsUpEnabled(true);
				break;
			case 4: 
				getActionBar().setTitle(context.getResources().getString(R.string.title_commSetting));
				getActionBar().setDisplayHomeAsUpEnabled(true);
				break;
			case 5: 
				getActionBar().setTitle(context.getResources().getString(R.string.title_language)); 
				getActionBar().setDisplayHomeAsUpEnabled(true);
				break;
		}
	}
	
	/**
	 * Order matters: the index, title and menu are updated first. Then every tab is reset and the
	 * old fragments are hidden or removed in one transaction, before the chosen tab is highlighted
	 * and its fragment added.
	 */
	public void setChioceItem(int index) {
		currFragmentIndex = index;
		updateActionBar(index);
		updateActionBarMenu(index);

		FragmentTransaction transaction = fManager.beginTransaction();
		clearChioce();
		hideFragments(transaction);
		
		switch (index) {
		case 0:
			
			course_image.setImageResource(R.drawable.footicon1_press);
			course_text.setTextColor(blue);
			// Fragment1, Fragment3, Fragment4 and Fragment6 are replaced by a new instance on
			// every visit. Only Fragment2 is kept and shown again, so the gallery keeps its state
			// between tabs.
			if (fg1 == null) {
				fg1 = new Fragment1(handler);
				transaction.add(R.id.content, fg1);
			} else {
				transaction.remove(fg1);
				fg1 = new Fragment1(handler);
				transaction.add(R.id.content, fg1);
			}
			TableDeviceInfoUtil util = new TableDeviceInfoUtil(this);
			ArrayList<DeviceListViewEntity> list = util.query();
			// Fills dataList right after the transaction add and before commit. If the adapter
			// does not exist yet it is not notified.
			fg1.dataList = initDeviceList(list);
			if(fg1.adapter!=null) fg1.adapter.notifyDataSetChanged();
			break;
		case 1:
			found_image.setImageResource(R.drawable.footicon2_press);
			found_text.setTextColor(blue);
			Log.i(TAG,"fg2:"+fg2);
			if (fg2 == null) {
				fg2 = new Fragment2(handler);
				transaction.add(R.id.content, fg2);
			} else {
				transaction.show(fg2);
			}
			if(Commend.fresh_Local_Image){
        		fg2.refreshImgeList();
        		Commend.fresh_Local_Image = false;
        	}
			fg2.initSelct();
			break;
		case 2:
			settings_image.setImageResource(R.drawable.footicon3_press);
			settings_text.setTextColor(blue);
			if (fg3 == null) {
				fg3 = new Fragment3(handler);
				transaction.add(R.id.content, fg3);
			} else {
				transaction.remove(fg3);
				fg3 = new Fragment3(handler);
				transaction.add(R.id.content, fg3);
			}
			break;
		case 3: 
			settings_image.setImageResource(R.drawable.footicon3_press);
			settings_text.setTextColor(blue);
			if (fg4 == null) {
				fg4 = new Fragment4();
				transaction.add(R.id.content, fg4);
			} else {
				transaction.remove(fg4);
				fg4 = new Fragment4();
				transaction.add(R.id.content, fg4);
			}
			break;
		case 5:	
			settings_image.setImageResource(R.drawable.footicon3_press);
			settings_text.setTextColor(blue);
			if (fg6 == null) {
				fg6 = new Fragment6(handler);
				transaction.add(R.id.content, fg6);
			} else {
				transaction.remove(fg6);
				fg6 = new Fragment6(handler);
				transaction.add(R.id.content, fg6);
			}
			break;
		}
		transaction.commit();
	}

	/**
	 * Fragment2 is only hidden, while the others are hidden and removed; this matches
	 * setChioceItem, which reuses only fg2.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (fg1 != null) {
			transaction.hide(fg1);
			transaction.remove(fg1);
		}
		if (fg2 != null) {
			transaction.hide(fg2);
		}
		if (fg3 != null) {
			transaction.hide(fg3);
			transaction.remove(fg3);
		}
		if (fg4 != null) {
			transaction.hide(fg4);
			transaction.remove(fg4);
		}
		
		if (fg6 != null) {
			transaction.hide(fg6);
			transaction.remove(fg6);
		}
	}
	
	/**
	 * Puts all three tabs in the unselected look, with the plain icon, white background and gray
	 * text. setChioceItem then highlights one.
	 */
	public void clearChioce()
	{
		course_image.setImageResource(R.drawable.footicon1);
		course_layout.setBackgroundColor(white);
		// setTextColor takes a color int, so the colour that the resource holds is passed.
		int grayText = getResources().getColor(R.drawable.grayTextColor);
		course_text.setTextColor(grayText);
		
		found_image.setImageResource(R.drawable.footicon2);
		found_layout.setBackgroundColor(white);
		found_text.setTextColor(grayText);
		
		settings_image.setImageResource(R.drawable.footicon3);
		settings_layout.setBackgroundColor(white);
		settings_text.setTextColor(grayText);
		
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true, so the system never handles it itself; leaving goes only through
		// exitBy2Click. Other keys go to the system.
		boolean supRetVal = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exitBy2Click();
				break;
			default:
				supRetVal = super.onKeyDown(keyCode, event);
				break;
		}
		return supRetVal;
	}
	
	@SuppressWarnings("deprecation")
	private void exitBy2Click() {
		//判断当前界面是不是主界面，如果不是 则跳转到设置画面
		if(currFragmentIndex==3 || currFragmentIndex==4 || currFragmentIndex==5){
			setChioceItem(2);
		}else{
			// First press sets isExit and shows a toast. A Timer clears the flag after 2000 ms, so
			// only a second press within two seconds reaches the shutdown branch.
			if (!isExit) {
	            isExit = true;
	            xToast.makeText(MainActivity.this, getResources().getString(R.string.exit)).show();
	            Timer tExit = new Timer();
	            tExit.schedule(new TimerTask() {
	                @Override
	                public void run() {
	                    isExit = false; // 取消退出
	                }
	            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
	
	        } else {
	        	// Shutdown order: set SocketService.stop, stop the service, drop the current
	        	// Wi-Fi, re-enable Utils.connectId if it differs from the constant, call delete on
	        	// the device table, and then end the process.
	        	SocketService.stop = true;
	    		Intent socketIntent = new Intent();
	    		socketIntent.setClass(MainActivity.this, SocketService.class);
	    		stopService(socketIntent);	    		
	    		WiFiUtil.disconnect(context);
	    		if(Utils.connectId!=-99999999){
		    		try{
		    			WiFiUtil.enadbleNetWork(context, Utils.connectId);
		    		}catch(Exception e){}
	    		}
	    		TableDeviceInfoUtil  wutil = new TableDeviceInfoUtil(this);
    			wutil.delete("1","1");
	            System.exit(0);// 否则退出程序
	            android.os.Process.killProcess(android.os.Process.myPid()); //获取PID
	        }
		}
	}
	
    public class SocketReceiver extends BroadcastReceiver{
    	@Override
    	public void onReceive(Context context, Intent intent) {
			// Handles only SOCKER_RCV intents whose "action" extra is "RcvStr". The "content"
			// string is parsed to an int and passed to handler as what 2, arg1 v.
			if(intent.getAction().equals(MainActivity.SOCKER_RCV)&& 
					intent.getExtras().getString("action").equals("RcvStr")){
				String content = intent.getExtras().getString("content");
				ParseXml p = new ParseXml();
				int v = p.readStringXmlOut(content);
				Log.i(TAG,"-------------SocketReceiver---:"+v);
				Message me = new Message();
				me.what = 2;
				me.arg1 = v;
				handler.sendMessage(me);
			}
		}
    }
	
	 public void showDialogAddBtn(){
		 	// Each call builds a new dialog in the dialog field, which handleMessage case 8
		 	// dismisses.
		 	dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage(getResources().getString(R.string.refresh_ing));
			dialog.show();
	    }
	 
	 	/*停止录像*/
		private void setRecordStop() {
			new Thread(){ 
				public void run() {
					//判断是否在录像
					String xml = HttpUtils.submitGetData(HttpUtils.GetRecordStatus);
					ParseXml p = new ParseXml();
					int res = p.readStringXmlOut(xml);
					if(res==1){
						HttpUtils.submitGetData(HttpUtils.RecordStop);
					}
				}
			}.start();
		}
	 	
		/**
		 * The field is built with the no-argument constructor. The Looper one lets a handler be
		 * bound to another thread's looper.
		 */
		class UiHandler extends Handler {
			public UiHandler() {
			}
	
			public UiHandler(Looper L) {
				super(L);
			}
			@Override
			public void handleMessage(Message msg) {
				Log.d("UiHandler", "handleMessage......:" + msg.what);
				super.handleMessage(msg);
				Intent intent;
				int what = msg.what;
				// Codes 2, 8, 9 and 10 are posted by SocketReceiver and the threads in this class.
				// The others are not sent here, and come from holders of handler such as the
				// fragments it is passed to.
				switch (what) {
				case 1:
					updateActionBar(1);
					updateActionBarMenu(1);
					break;
				case 2:
					int res = msg.arg1;
					Log.d("info", "handleMessage......:" + msg.arg1);
					// arg1 is the int parsed from the socket XML. 1 and 2 start and stop
					// recording, 3 and 6 drop the Wi-Fi and refresh the device list, -33 starts
					// recording, and -34 starts onkeyPictureThread.
					if(res==1){  //录像
						new Thread(new ServiceOperationThread(HttpUtils.RecordStart)).start();
					}else if(res==2){
						new Thread(new ServiceOperationThread(HttpUtils.RecordStop)).start();
					}else if(res==3){  //直连连接
						WiFiUtil.disconnect(context);
						isOnline = true;
						fg1.refreshDeivceList();
					}else if(res==6){  //拔出摄像机
						WiFiUtil.disconnect(context);
						isOnline = true;
						fg1.refreshDeivceList();
					}else if(res==-11){  //插入摄像机
						
					}else if(res==-32 || res==-33){   //点播一键文件
						if(res==-33){   //未录影
							//启动录像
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
					}else if(res==-34){  //一键拍照
						new Thread(new onkeyPictureThread()).start();
					}
					break;
				case 4:
					setChioceItem(3);
					break;
				case 6: //语言设置
					setChioceItem(5);
					break; 
				case 7: //智能语言弹出菜单
					// arg1 0 selects Chinese and any other value English. The launch intent with
					// FLAG_ACTIVITY_CLEAR_TOP then starts the app again, and finish closes this
					// instance, so the screens are rebuilt with the new locale.
					int position = msg.arg1;
					if (position == 0) {
						Locale.setDefault(Locale.CHINESE);
						Configuration config = getBaseContext().getResources().getConfiguration();
						config.locale = Locale.CHINESE;
						getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
					} else {
						Locale.setDefault(Locale.ENGLISH);
						Configuration config = getBaseContext().getResources().getConfiguration();
						config.locale = Locale.ENGLISH;
						getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
					}
					Intent intent2 = getPackageManager().getLaunchIntentForPackage(getPackageName());
					intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent2);
				    finish();
					break; 
				case 8:    //添加设备
					// arg1 is 1 when addDeviceThread saved a device and 2 otherwise. The list is
					// reloaded in both cases, and the player opens only on success.
					int arg1 = msg.arg1;
					TableDeviceInfoUtil util = new TableDeviceInfoUtil(context);
					ArrayList<DeviceListViewEntity> list = util.query();
					fg1.dataList.clear();
					fg1.dataList.addAll(initDeviceList(list));
					fg1.nofityData();
					dialog.dismiss();
					if(arg1==1){
						 //跳转到预览界面
						new Thread(new toPlayerThread()).start();
					}
					break;
				case 9:	  //跳转到预览界面
					Intent playerIntent = new Intent(context, PlayerActivity.class);
					startActivity(playerIntent);
					break;
				case 10:   //请求设备录像状态
					// Shown in onClick before getRecodStatuThread started; it is dismissed first,
					// so it also closes on the Wi-Fi lost path below.
					connect_Dialog.dismiss();
					intent = new Intent(context,DeviceSettingActivity.class);
					Bundle sbundle = new Bundle();
					String currWifi = WiFiUtil.getConnectedSSID(context);
					// The phone may have left the camera's Wi-Fi while the status was asked.
					if(currWifi == null){
						xToast.makeText(context, R.string.please_settingWiFi).show();
						break;
					}
					// The SSID without its quotes goes under "divicename". isRecord is added only
					// when the thread reported arg1 1, meaning it sent RecordStop.
					sbundle.putString("divicename", currWifi .substring(1,currWifi.length()-1));
					if(msg.arg1==1){
						intent.putExtra("isRecord", true);
					}
					intent.putExtras(sbundle);
					context.startActivity(intent);
					break;
				default:
					break;
				}
			}
		}
		
		/**操作服务器线程*/
		class addDeviceThread extends Thread{
			@Override
			public void run() {
				String ssid = WiFiUtil.getConnectedSSID(context);
				if(ssid==null || "".equals(ssid)){
					Message msg = new Message();
					msg.what = 8;
					msg.arg1 = 2;		
					handler.sendMessage(msg);
				}else{
					ssid = ssid .substring(1,ssid.length()-1);
					String xml = HttpUtils.submitGetData(HttpUtils.GetDeviceInvilible);
					ParseXml p = new ParseXml();
					String v = p.readStringXmlOutString(xml);
					Log.i("StartActivity","验证是否是摄像机设备:"+v);
					// Only a device whose answer equals this fixed string is treated as a camera
					// and saved. Any other reply, or no reply, posts failure.
					if("ZXKJ518".equals(v)){
						String xml2 = HttpUtils.submitGetData(HttpUtils.fileConnectDownload);
						ParseXml p2 = new ParseXml();
						int v2 = p2.readStringXmlOut(xml2);
						Log.i("StartActivity","验证是否有一键下载文件:"+v2);
						// A positive count starts OneKeyDownloadThread. When isOnRecord reports 2,
						// recording is stopped while oneKeyFile and FileList are fetched, then
						// started again before the download thread gets both results.
						if(v2>0){
							String xml1 = HttpUtils.submitGetData(HttpUtils.isOnRecord);
							ParseXml p1 = new ParseXml();
							int v1 = p1.readStringXmlOut(xml1);
							Log.i("StartActivity","验证是否在录影:"+v1);
							if(v1==2){ //camera录像
								//停止录像
								HttpUtils.submitGetData(HttpUtils.RecordStop);
								String oneKeyFile = HttpUtils.submitGetData(HttpUtils.oneKeyFile);
								String fileNames = HttpUtils.submitGetData(HttpUtils.FileList);
				    			//设备启动录像
							    HttpUtils.submitGetData(HttpUtils.RecordStart);
				    			//开启线程下载视频
				    			new Thread(new OneKeyDownloadThread(context,false,oneKeyFile,fileNames))
					    		.start();
							}else{
								new Thread(new OneKeyDownloadThread(context,false)).start();
							}
						}
						
						Log.i("StartActivity","保存设备信息:"+ssid);
						TableDeviceInfoUtil dbutil = new TableDeviceInfoUtil(MainActivity.this);
						DeviceListViewEntity det = new DeviceListViewEntity();
						det.setDeviceName(ssid);
						det.setOnline(true);
						det.setSSID(ssid);
						det.setPassWord("");
						det.setFileNums(0);
						
						// Same delete-then-insert as onActivityResult, with an empty password, so
						// a rebind replaces the old row.
						dbutil.delete("ssid", ssid);
						dbutil.insert(det);
						//连接成功
						Utils.isDeviceConnect = true;
						
						Message msg = new Message();
						msg.what = 8;
						msg.arg1 = 1;		
						handler.sendMessage(msg);
					}else{   //不是摄像机设备   连接失败
						Message msg = new Message();
						msg.what = 8;
						msg.arg1 = 2;		
						handler.sendMessage(msg);
					}
				}
			}
		}
		/**操作服务器线程*/
		class getRecodStatuThread extends Thread{
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 10;
				//判断是否在录像
				String xml = HttpUtils.submitGetData(HttpUtils.GetRecordStatus);
				ParseXml p = new ParseXml();
				int res = p.readStringXmlOut(xml);
				if(res==0){  //能够设置
					msg.arg1 = 0;   
				}else{    //不能设置
					//停止录像
					HttpUtils.submitGetData(HttpUtils.RecordStop);
					msg.arg1 = 1;  
				}
				handler.sendMessage(msg);
			}
		}
		
		/**一键拍照*/
		class onkeyPictureThread extends Thread{
			@Override
			public void run() {
				//判断是否在录像
				String xml1 = HttpUtils.submitGetData(HttpUtils.GetRecordStatus);
				ParseXml p1 = new ParseXml();
				int v1 = p1.readStringXmlOut(xml1);
				// A positive status starts OneKeyDownloadThread with true, and zero or less with
				// false.
				if(v1>0){ //camera录像
					new Thread(new OneKeyDownloadThread(MainActivity.this,true)).start();
				}else{  //未录像
					new Thread(new OneKeyDownloadThread(MainActivity.this,false)).start();
				}
			}
		}
		/**跳转线程*/
		class toPlayerThread extends Thread{
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					handler.sendEmptyMessage(9);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Builds a new dialog in connect_Dialog on each call. It cannot be cancelled by Back or an
		 * outside touch; only its negative button dismisses it.
		 */
		public void initDialog(){
			connect_Dialog = new ProgressDialog(context);
			connect_Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			connect_Dialog.setCancelable(false);
			connect_Dialog.setCanceledOnTouchOutside(false);
			connect_Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
			connect_Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			connect_Dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancer), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
}
