/*
 * A mutable bean with getters and setters; Fragment1 reads its name, SSID and online flag.
 */
package com.example.truelike.vo;

/**
 * One bound camera: a row of the deviceinfo table plus whether it was seen in the Wi-Fi scan.
 */
public class DeviceListViewEntity {
	private int id;
	private String deviceName;
	private String SSID;
	private String passWord;
	/**
	 * Starts false, so an entry shows as offline until something sets it.
	 */
	private boolean online = false;
	/**
	 * Stays 0 until set.
	 */
	private int fileNums;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getSSID() {
		return SSID;
	}
	public void setSSID(String SSID) {
		this.SSID = SSID;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	public boolean isOnline() {
		return online;
	}
	public void setOnline(boolean online) {
		this.online = online;
	}
	public int getFileNums() {
		return fileNums;
	}
	public void setFileNums(int fileNums) {
		this.fileNums = fileNums;
	}
}
