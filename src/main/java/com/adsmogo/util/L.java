/*
 * Each method passes its tag and message unchanged to the debug, warning or error level of
 * android.util.Log.
 */
package com.adsmogo.util;

import android.util.Log;

/**
 * The ad SDK's log, over android.util.Log.
 */
public class L {
	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void w(String tag, String message) {
		Log.w(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
