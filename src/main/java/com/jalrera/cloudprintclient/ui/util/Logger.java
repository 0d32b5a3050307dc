/*
 * Passes messages straight to android.util.Log: log writes at debug level, error at error level.
 */
package com.jalrera.cloudprintclient.ui.util;

import android.util.Log;

/**
 * The app's logger.
 */
public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
