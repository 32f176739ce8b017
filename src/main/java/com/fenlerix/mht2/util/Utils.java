package com.fenlerix.mht2.util;

import android.content.Context;
import android.os.SystemClock;

/**
 * Application-wide Context, and the guard against double clicks.
 */
public class Utils {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static Context context;
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
        lastClickTime = -MIN_CLICK_DELAY_TIME;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * True when the previous accepted click was less than 500 ms ago; such a click is not
     * counted.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
