/*
 * Builds short-duration toasts from text or a string resource; callers still have to call show().
 */
package com.example.truelike.view;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's short toast.
 */
public class xToast {
	public static Toast makeText(Context context, String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	public static Toast makeText(Context context, int resId) {
		return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
	}
}
