/*
 * Passes messages to android.util.Log: error logs at error level, and trace writes a fixed verbose
 * line.
 */
package jp.co.dalvolor.sdk.pjllib;

import android.util.Log;

/**
 * The PJL library's logger.
 */
public class Logger {

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void trace(String tag) {
		Log.v(tag, "trace");
	}
}
