package com.example.truelike.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.example.truelike.activity.MainActivity;
import com.example.truelike.util.HttpUtils;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.Socket;
import java.net.URL;

/**
 * Keeps the camera's notification socket (port 3333 of the camera's host) open and broadcasts each
 * notification document it reads as SOCKER_RCV, action "RcvStr"; a lost connection is broadcast as
 * "HeartBeat" and tried again after a pause.
 */
public class SocketService extends Service {

	public static final int PORT = 3333;
	/**
	 * Each notification document ends with this tag, and anything after it stays buffered for the
	 * next one.
	 */
	private static final String END = "</Function>";
	/** Set while no screen needs the camera; no connection is made then. */
	public static boolean isHidden = false;
	/** Ends the worker. */
	public static boolean stop = false;
	/** Set while the socket is open; cleared from outside, the worker connects again. */
	public static boolean isConnected = false;
	/** The one worker; one left from before a stop ends at its next check when another replaces it. */
	private static volatile Thread worker;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A new worker starts after a stop or when none is alive; otherwise repeated starts keep
		// the running one.
		if (stop || worker == null || !worker.isAlive()) {
			// Cleared before the new worker starts, so its running() check passes.
			stop = false;
			worker = new Thread(new SocketThread());
			worker.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stop = true;
		super.onDestroy();
	}

	private void send(String action, String content) {
		Intent intent = new Intent(MainActivity.SOCKER_RCV);
		intent.setPackage(getPackageName());
		intent.putExtra("action", action);
		intent.putExtra("content", content);
		sendBroadcast(intent);
	}

	/** True while no stop is asked and the calling thread is still the worker. */
	private static boolean running() {
		return !stop && worker == Thread.currentThread();
	}

	class SocketThread implements Runnable {
		@Override
		public void run() {
			while (running()) {
				if (!isHidden) {
					read();
				}
				try {
					// Waits a second between attempts, also after a lost connection.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}

		private void read() {
			Socket socket = null;
			try {
				socket = new Socket(new URL(HttpUtils.HTTP_URL).getHost(), PORT);
				// The short timeout lets the loop check running() and isConnected every half
				// second while the camera is silent.
				socket.setSoTimeout(500);
				isConnected = true;
				Reader in = new InputStreamReader(socket.getInputStream(), "UTF-8");
				StringBuilder sb = new StringBuilder();
				char[] buf = new char[1024];
				while (running() && isConnected) {
					int n;
					try {
						n = in.read(buf);
					} catch (java.net.SocketTimeoutException e) {
						continue;
					}
					if (n < 0) {
						break;
					}
					sb.append(buf, 0, n);
					int end;
					// One read may hold several documents or part of one. Each complete document
					// is sent, e.g. "<a></Function><b" sends the first and keeps "<b".
					while ((end = sb.indexOf(END)) >= 0) {
						String doc = sb.substring(0, end + END.length()).trim();
						sb.delete(0, end + END.length());
						send("RcvStr", doc);
					}
				}
				// The stream ended while the connection was still wanted, so the loss is reported.
				if (running() && isConnected) {
					send("HeartBeat", "");
				}
			} catch (Exception e) {
				Log.i("SocketService", "socket: " + e.getMessage());
				if (isConnected) {
					send("HeartBeat", "");
				}
			} finally {
				// Only the current worker clears the flag, so an old worker that ends late cannot
				// mark the new connection closed.
				if (worker == Thread.currentThread()) isConnected = false;
				try {
					if (socket != null) socket.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
