package com.example.truelike.util;

/**
 * Download queue 1; DeviceSettingActivity leaves recording off while it is downloading.
 */
public class DownloadManager1 {
	/**
	 * Set while this queue downloads; recording stays off until it clears.
	 */
	public static boolean isDownloading = false;
}
