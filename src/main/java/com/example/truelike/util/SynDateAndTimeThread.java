package com.example.truelike.util;

/**
 * Sends the phone's date and time to the camera.
 */
public class SynDateAndTimeThread extends Thread {
	@Override
	public void run() {
		// Two separate requests: the date as yyyy-MM-dd first, then the time as 24-hour HH:mm:ss.
		HttpUtils.submitGetData(HttpUtils.SynchronizeDate + Utils.getCurrentTime("yyyy-MM-dd"));
		HttpUtils.submitGetData(HttpUtils.SynchronizeTime + Utils.getCurrentTime("HH:mm:ss"));
	}
}
