/*
 * Static wrappers around WifiManager that check and switch Wi‑Fi, read the current SSID, start a
 * scan, drop the current network and re-enable a network by id. Each call fetches the WifiManager
 * from the given context again. enadbleNetWork also clears SocketService.isConnected before
 * reconnecting.
 */
package com.example.truelike.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.example.truelike.service.SocketService;

public class WiFiUtil {
	
	/**
	 * 是否打开wifi
	 * @param context
	 */
	public static boolean isOpenWifi(Context context) {
		WifiManager wifiManger = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiManger.isWifiEnabled();
	}

	/**
	 * 打开WiFi
	 * @param context
	 */
	public static void OpenWifi(Context context) {
		WifiManager wifiManger = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		boolean flag = wifiManger.isWifiEnabled();
		if (!flag) {
			// The enable call is made only when Wi‑Fi is off; closeWifi mirrors this check.
			wifiManger.setWifiEnabled(true);
		}
	}
	
	/**
	 * 关闭WiFi
	 * @param context
	 */
	public static void closeWifi(Context context) {
		WifiManager wifiManger = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		boolean flag = wifiManger.isWifiEnabled();
		if (flag) {
			wifiManger.setWifiEnabled(false);
		}
	}
	
	public static String getConnectedSSID(Context context){
		String ssid = null;
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wm.getWifiState();
		WifiInfo wifiInfo =wm.getConnectionInfo();
		if(wifiInfo!=null){
			// Android returns the SSID in double quotes when it decodes as UTF-8, so comparisons
			// against a plain name must allow for the quotes.
			ssid = wifiInfo.getSSID();
		}
		return ssid;
	}
	public static String SCAN(Context context){
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wm.startScan();
		// Scan results are not collected here, and the method always returns "".
		return "";
	}
	
	public static void disconnect(Context context){
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wm.getWifiState();
		WifiInfo wifiInfo =wm.getConnectionInfo();
		if(wifiInfo!=null){
			int netid = wifiInfo.getNetworkId();
			// Disabling the current network id keeps the system from rejoining it automatically
			// until it is enabled again; then the link is dropped.
			wm.disableNetwork(netid);
			wm.disconnect();
		}
	}
	public static void enadbleNetWork(Context context,int netid){
		// The flag is cleared before the switch, so code reading it sees the connection as down.
		SocketService.isConnected = false;
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// true makes the system disable every other configured network while connecting to this
		// one.
		wm.enableNetwork(netid, true);
	}
	
}
