/*
 * Reports free, used and total space on the internal data partition and on external storage,
 * either as readable strings from Formatter or as raw byte counts. Each external-storage method
 * first checks that the storage state is "mounted"; otherwise it returns a fixed default, which is
 * the string set at its start or 0 for the long variants. Byte counts are the StatFs block size
 * multiplied by a block count. No state is kept, and each call builds a new StatFs.
 */
package com.example.truelike.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

public class SDCardUtil {
	@SuppressLint("NewApi")
	public static String getMemFree(Context context) {
		File root = Environment.getDataDirectory();
		StatFs sf2 = new StatFs(root.getPath());
		// getAvailableBytes already gives bytes, so no block multiplication is needed here, unlike
		// the external-storage methods below.
		return Formatter.formatFileSize(context, sf2.getAvailableBytes());
	}

	@SuppressLint("NewApi")
	public static String getSdFree(Context context) {
		// Returned unchanged when external storage is not mounted.
		String result="\u03b4\u05f0\ufffd\ufffd";
		// 判断Sd卡存在与否
		if (Environment.getExternalStorageState().equals("mounted")) {
			// 获取sd卡路径
			File path = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(path.getPath());
			// 获取Sd卡可以block数量
			long blockSize = sf.getBlockSize();
			// getBlockSize returns an int but is held in a long, so the multiply below runs in
			// long and does not wrap at int range.
			long availCount = sf.getAvailableBlocks();
			// For example, 4096-byte blocks and 1,000,000 available blocks give 4,096,000,000
			// bytes, which Formatter shows in units such as MB or GB.
			result = Formatter.formatFileSize(context, blockSize * availCount);
		}
		return result;
	}
	@SuppressLint("NewApi")
	public static long getSdFree2(Context context) {
		// Stays 0 when storage is not mounted, so callers cannot tell an unmounted card from a
		// full one.
		long result=0;
		// 判断Sd卡存在与否
		if (Environment.getExternalStorageState().equals("mounted")) {
			// 获取sd卡路径
			File path = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(path.getPath());
			// 获取Sd卡可以block数量
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			result = blockSize * availCount;
		}
		return result;
	}

	@SuppressLint("NewApi")
	public static String getSdUsed(Context context) {
		String result="\u03b4\u05f0\ufffd\ufffd";
		// 判断Sd卡存在与否
		if (Environment.getExternalStorageState().equals("mounted")) {
			// 获取sd卡路径
			File path = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(path.getPath());
			// 获取Sd卡可以block数量
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			result = Formatter.formatFileSize(context,
					(blockCount - availCount) * blockSize);
		}
		return result;
	}
	@SuppressLint("NewApi")
	public static long getSdUsed2(Context context) {
		long result=0;
		// 判断Sd卡存在与否
		if (Environment.getExternalStorageState().equals("mounted")) {
			// 获取sd卡路径
			File path = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(path.getPath());
			// 获取Sd卡可以block数量
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			result =(blockCount - availCount) * blockSize;
		}
		return result;
	}

	@SuppressLint("NewApi")
	public static String getSdCount(Context context) {
		String result="\u03b4\u05f0\ufffd\ufffd";
		// 判断Sd卡存在与否
		if (Environment.getExternalStorageState().equals("mounted")) {
			// 获取sd卡路径
			File path = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(path.getPath());
			// 获取Sd卡可以block数量
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			// Total capacity is all blocks times block size, whether used or free.
			result = Formatter.formatFileSize(context,
					blockCount * blockSize);
		}
		return result;
	}

}
