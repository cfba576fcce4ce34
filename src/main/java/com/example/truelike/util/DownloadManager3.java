package com.example.truelike.util;

/**
 * Download queue 3; DeviceSettingActivity leaves recording off while it is downloading.
 */
public class DownloadManager3 {
	/**
	 * Set while this queue downloads; recording stays off until it clears.
	 */
	public static boolean isDownloading = false;
}
