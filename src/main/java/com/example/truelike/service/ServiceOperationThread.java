/*
 * Sends one GET request to the camera on its own thread and ignores the reply; each request needs
 * a new instance.
 */
package com.example.truelike.service;

import com.example.truelike.util.HttpUtils;

/**
 * Sends one command to the camera.
 */
public class ServiceOperationThread extends Thread {
	private String url;

	public ServiceOperationThread(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		HttpUtils.submitGetData(url);
	}
}
