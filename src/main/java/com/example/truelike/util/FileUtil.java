package com.example.truelike.util;

import android.os.Environment;

/**
 * Where the app keeps what it downloads from the camera.
 */
public class FileUtil {
	/** The one-key photos, ending in "/". */
	public static String IMAGE_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/MaxSafe/Image/";
}
