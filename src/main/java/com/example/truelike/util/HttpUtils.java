/*
 * Builds command URLs for the device's HTTP interface and sends them, mostly as GET calls whose
 * body text is returned to the caller. Each URL constant is put together once, when the class
 * loads, from HTTP_URL. Requests go either through HttpURLConnection (POST, raw streams, bitmaps)
 * or through a fresh Apache DefaultHttpClient per call (GET, DELETE). dealResponseResult turns a
 * stream into text. Constants ending in par= or str= are prefixes that callers finish with a
 * value, and FileNameXXX is a placeholder that callers replace with a device file path.
 */
package com.example.truelike.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Static helpers for the device's HTTP command interface; every request goes to one host (the
 * camera's 192.168.1.254, or the JVM property dvr.host given as host:port), and failures are
 * swallowed and reported as "" or null instead of thrown.
 */
public class HttpUtils {
	
	private static String Tag = "HttpUtils";
	private static String HOST = System.getProperty("dvr.host", "192.168.1.254");
	/**
	 * Every constant below is concatenated from this value during static initialization, so
	 * changing HTTP_URL later leaves them unchanged.
	 */
	public static String HTTP_URL = "http://" + HOST + "/";
	public static String RTSP_URL = "rtsp://" + HOST + "/xxxx.mov";
	public static String Captrue = HTTP_URL + "?custom=1&cmd=1001";
	public static String RecordStart = HTTP_URL + "?custom=1&cmd=2001&par=1";
	public static String RecordStop = HTTP_URL + "?custom=1&cmd=2001&par=0";
	public static String AudioStart = HTTP_URL + "?custom=1&cmd=2007&par=0";
	public static String AudioStop = HTTP_URL + "?custom=1&cmd=2007&par=1";
	public static String GetRecordStatus = HTTP_URL + "?custom=1&cmd=2016";
	public static String GetAudioStatus = HTTP_URL + "?custom=1&cmd=3014";
	public static String ChangeModeCaptrue = HTTP_URL + "?custom=1&cmd=3001&par=0";
	public static String ChangeModeRecord = HTTP_URL + "?custom=1&cmd=3001&par=1";
	public static String ChangeModeBackPlay = HTTP_URL + "?custom=1&cmd=3001&par=2";
	public static String PreviewStart = HTTP_URL + "?custom=1&cmd=2015&par=1";
	public static String PreviewStop = HTTP_URL + "?custom=1&cmd=2015&par=0";
	public static String FileList = HTTP_URL + "?custom=1&cmd=3015";
	/**
	 * Unlike its neighbours, this holds only the query part without the host, so a caller has to
	 * put the host and file name in front of it.
	 */
	public static String GetThumbnail = "?custom=1&cmd=4001";
	public static String GetVersion = HTTP_URL + "?custom=1&cmd=3012";
	public static String GetCurrentStatus = HTTP_URL + "?custom=1&cmd=3014";
	/**
	 * This and the other constants ending in par= or str= are incomplete; the caller appends the
	 * value, e.g. SetLanguage + "1" gives HTTP_URL + "?custom=1&cmd=3008&par=1".
	 */
	public static String SetRecordSize = HTTP_URL + "?custom=1&cmd=2002&par=";
	public static String SetCaptureSize = HTTP_URL + "?custom=1&cmd=1002&par=";
	public static String SetCyclicRecord = HTTP_URL + "?custom=1&cmd=2003&par=";
	public static String SetLanguage = HTTP_URL + "?custom=1&cmd=3008&par=";
	public static String SetGSensor = HTTP_URL + "?custom=1&cmd=2011&par=";
	public static String Format = HTTP_URL + "?custom=1&cmd=3010&par=1";
	public static String SetDate = HTTP_URL + "?custom=1&cmd=3005&str=";
	public static String SetTime = HTTP_URL + "?custom=1&cmd=3006&str=";
	public static String getSDFiles = HTTP_URL + "?custom=1&cmd=3015";
	/**
	 * The caller replaces FileNameXXX with a device path, as OneKeyDownloadThread does with
	 * downLoadImageFile, giving HTTP_URL, then the path, then this query.
	 */
	public static String getVideoFilesImage = HTTP_URL + "FileNameXXX?custom=1&cmd=4001";
	public static String getImageFilesImage = HTTP_URL + "FileNameXXX?custom=1&cmd=4001";
	public static String deleteOneFile = HTTP_URL + "?custom=1&cmd=4003&str=FileNameXXX";
	public static String downLoadImageFile = HTTP_URL + "FileNameXXX";
	public static String downLoadVideoFile = HTTP_URL + "FileNameXXX";
	public static String downLoadLockVideoFile = HTTP_URL + "FileNameXXX";
	public static String getRecordTime = HTTP_URL + "?custom=1&cmd=2016";
	public static String getBatteryLevel = HTTP_URL + "?custom=1&cmd=3019";
	public static String SetSSID = HTTP_URL + "?custom=1&cmd=3003&str=";
	public static String SetPassword = HTTP_URL + "?custom=1&cmd=3004&str=";
	public static String ReconnectWIFI = HTTP_URL + "?custom=1&cmd=3018";
	public static String getStatus = HTTP_URL + "?custom=1&cmd=3014";
	public static String setMotionDetectionON = HTTP_URL + "?custom=1&cmd=2006&par=1";
	public static String setMotionDetectionOFF = HTTP_URL + "?custom=1&cmd=2006&par=0";
	public static String setYinpingON = HTTP_URL + "?custom=1&cmd=2007&par=0";
	public static String setYinpingOFF = HTTP_URL + "?custom=1&cmd=2007&par=1";
	public static String setShuiYingON = HTTP_URL + "?custom=1&cmd=2008&par=1";
	public static String setShuiYingOFF = HTTP_URL + "?custom=1&cmd=2008&par=0";
	public static String SetReset = HTTP_URL + "?custom=1&cmd=3011";
	public static String ShutUpScreen = HTTP_URL + "?custom=1&cmd=2015&par=0";//灭屏
	public static String StartUpScreen = HTTP_URL + "?custom=1&cmd=2015&par=1";//亮屏
	public static String HiddenSSIDON = HTTP_URL + "?custom=1&cmd=3034&par=1";//隐藏SSID
	public static String HiddenSSIDOFF = HTTP_URL + "?custom=1&cmd=3034&par=0";//不隐藏SSID
	public static String getCurrVersion = HTTP_URL + "?custom=1&cmd=3012";
	public static String setTVType = HTTP_URL + "?custom=1&cmd=3009&par=";
	public static String setFrequency = HTTP_URL + "?custom=1&cmd=3037&par=";
	public static String setStopCar = HTTP_URL + "?custom=1&cmd=3038&par=";
	public static String setGesener = HTTP_URL + "?custom=1&cmd=2011&par=";
	public static String GetDeviceInvilible = HTTP_URL + "?custom=1&cmd=3039";
	public static String setExposure = HTTP_URL + "?custom=1&cmd=2005&par=";
	public static String setWDRON = HTTP_URL + "?custom=1&cmd=2004&par=1";
	public static String setWDROFF = HTTP_URL + "?custom=1&cmd=2004&par=0";
	public static String getFreeCapacity = HTTP_URL + "?custom=1&cmd=3017";
	public static String getTotalCapacity = HTTP_URL + "?custom=1&cmd=3028";
	public static String SynchronizeDate =  HTTP_URL + "?custom=1&cmd=3005&str=";
	public static String SynchronizeTime =  HTTP_URL + "?custom=1&cmd=3006&str=";
	public static String clyceRecodTime = HTTP_URL + "?custom=1&cmd=2023";
	public static String getVideoSize = HTTP_URL + "?custom=1&cmd=2021";
	public static String getImageSize = HTTP_URL + "?custom=1&cmd=1006";
	public static String HeartStack = HTTP_URL + "?custom=1&cmd=3036&par=0";
	public static String oneKeyFile = HTTP_URL + "?custom=1&cmd=3041";
	public static String fileConnectDownload = HTTP_URL + "?custom=1&cmd=8002";
	public static String isOnRecord = HTTP_URL + "?custom=1&cmd=2024";
	public static String isExtsSDCard = HTTP_URL + "?custom=1&cmd=3020";
	/**
	 * Sends one record-status GET and prints the body, which is empty if the device did not answer
	 * with 200.
	 */
	public static void main(String[] args) {
		String result = submitGetData(GetRecordStatus);
		System.out.println("-------------------connected--------:" + result);
	}

	/**
	 * POSTs params as a form body and returns the response text on 200, otherwise "". The encode
	 * argument only fills a Charset request header; the body bytes come from getBytes() with the
	 * platform default charset. Only a 5 second connect timeout is set, so a slow response can
	 * still block.
	 */
	public static String submitPostData(String URL_PATH, String params,
			String encode) {
		// This runs before the try, so a null params throws NullPointerException to the caller
		// instead of returning "".
		byte[] data = params.getBytes();
		try {
			URL url = new URL(URL_PATH);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setConnectTimeout(5000);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Charset", encode);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			OutputStream os = httpURLConnection.getOutputStream();
			os.write(data);
			os.close();
			// Asking for the response code is what actually sends the request.
			int response = httpURLConnection.getResponseCode();
			System.out.println(response + "..");
			if (response == HttpURLConnection.HTTP_OK) {
				InputStream inptStream = httpURLConnection.getInputStream();
				String result = dealResponseResult(inptStream);
				inptStream.close();
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Opens a GET and returns the live response stream on 200, or null for any other code or any
	 * exception. The caller owns the stream and must close it. No connect or read timeout is set
	 * here.
	 */
	public static InputStream getInptStream(String URL_PATH) {
		try {
			URL url = new URL(URL_PATH);
			Log.i("DownLoadFile", "URL_PATH:" + URL_PATH);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.connect();
			// getResponseCode waits for the status line, so a non-200 answer is detected before
			// any body is handed out.
			int response = httpURLConnection.getResponseCode();
			System.out.println(response + "..");
			if (response == HttpURLConnection.HTTP_OK) {
				InputStream inptStream = httpURLConnection.getInputStream();
				return inptStream;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * GETs the URL with a 3 second connect timeout and returns the body on 200, or "" otherwise. A
	 * new client is built per call and shut down after it, and no read timeout is set, so a stalled
	 * body can block.
	 */
	public static String submitGetData(String URL_PATH) {
		HttpGet httpRequest = new HttpGet(URL_PATH);
		httpRequest.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
		Log.i("SubmitGetData", "submitGetData URL:" + URL_PATH);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = client
					.execute(httpRequest);
			int response = httpResponse.getStatusLine().getStatusCode();
			System.out.println(response + "........");
			if (response == HttpURLConnection.HTTP_OK) {
				// The body is read fully into a String here, before the finally block shuts the
				// client down.
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.i("HTTPUtils", "result:" + result);
				return result;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Shutting down the manager releases this call's connection; because each call makes a
			// new client, nothing is pooled between requests.
			client.getConnectionManager().shutdown();
		}
		return "";
	}

	/**
	 * Follows the same request flow as submitGetData, but with a 5 second connect timeout and no
	 * logging; non-200 codes and I/O errors both give "".
	 */
	public static String submitGetDataTimeOut(String URL_PATH) {
		HttpGet httpRequest = new HttpGet(URL_PATH);
		httpRequest.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = client
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				return result;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return "";
	}

	public static String submitDelData(String URL_PATH, String params) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 6000);
		try {
			HttpDelete delete = new HttpDelete(URL_PATH + params);
			HttpResponse httpResponse = httpclient.execute(delete);
			if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				return result;
			} else {
				System.out.println("连接失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return "";
	}
	
	/**
	 * Reads the stream to the end and decodes it with the platform default charset. A read error
	 * returns "", never null, and the stream is left open.
	 */
	public static String dealResponseResult(InputStream inputStream) {
		String resultData = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Reads in 1 KB chunks until read returns -1, so an empty stream yields an empty string.
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		resultData = new String(byteArrayOutputStream.toByteArray());
		return resultData;
	}

	/**
	 * Downloads and decodes an image, returning null when the URL is malformed, the connection
	 * fails, or BitmapFactory cannot decode the data. The response code is not checked; an error
	 * status makes getInputStream throw an IOException, which lands in the catch.
	 */
	public static Bitmap getbitmap(String imageUri) {
		Log.v(Tag, "getbitmap:" + imageUri);
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(imageUri);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			Log.v(Tag, "image download finished." + imageUri);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
