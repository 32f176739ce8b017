/*
 * Shows messages through one shared Toast, as ToastUtil does, but takes no Context parameter.
 * Every overload uses a Context obtained once from Utils.getContext() when the class loads, and
 * the Toast keeps its default text size and position.
 */
package com.fenlerix.mht2.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenlerix.mht2.R;

/**
 * Toast显示工具类
 *
 */
public class ToastUtils {

    /**
     * Read during class initialization, so Utils must be able to return a Context before any
     * method here is first called.
     */
    private static Context context = Utils.getContext();
    private static Toast toast = null;

    public static void show(int message) {
        show( context.getResources().getText(message), Toast.LENGTH_SHORT);
    }

    public static void show( int message, int duration) {
        show( context.getResources().getText(message), duration);
    }

    public static void show( CharSequence message) {
        show( message, Toast.LENGTH_SHORT);
    }

    @SuppressLint("ShowToast")
    public static void show( CharSequence message, int duration) {

        // Null or empty text falls back to the please_check_network string resource.
        if (TextUtils.isEmpty(message == null ? "" : message.toString())) {
            message = context.getString(R.string.please_check_network);
        }
        // One Toast is shared. Later calls change its text and duration and show it again rather
        // than creating a new one.
        if (toast == null) {
            toast = Toast.makeText(context, message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void show( int message, Object... args) {
        show( String.format(context.getResources().getString(message), args), Toast.LENGTH_SHORT);

    }

    public static void show(String message, Object... args) {
        show( String.format(message, args), Toast.LENGTH_SHORT);
    }

    /**
     * When a call passes exactly two ints, Java chooses show(resId, duration) over this varargs
     * form. Format arguments are used here only when at least one extra value is passed.
     */
    public static void show( int message, int duration, Object... args) {
        show( String.format(context.getResources().getString(message), args), duration);
    }

    public static void show( String message, int duration,
                            Object... args) {
        show( String.format(message, args), duration);
    }
}
