/*
 * Sends debug messages to Logcat under one fixed tag.
 */
package com.fenlerix.mht2.baserx;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "mht2";

    public static void logd(String message) {
        Log.d(TAG, message);
    }
}
