/*
 * Shows short, centered Toast messages from text, string resources or format strings. Every
 * overload passes into one method that reuses a single Toast.
 */
package com.fenlerix.mht2.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast显示工具类
 *
 */
public class ToastUtil {

    /**
     * One shared Toast is reused, so a new message replaces the one showing instead of queuing
     * behind it. It keeps the application Context of the first call.
     */
    private static Toast toast = null;

    public static void show(Context context, int message) {
        show(context, context.getResources().getText(message), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int message, int duration) {
        show(context, context.getResources().getText(message), duration);
    }

    public static void show(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Null or empty text is replaced by a fixed network-check message. The first call builds the
     * Toast and shrinks its text to size 10 through the default view; the casts throw
     * ClassCastException unless that view is a LinearLayout whose first child is a TextView. Later
     * calls only change the text and duration, so the smaller size stays. Gravity is reset to
     * center on every call.
     */
    @SuppressLint("ShowToast")
    public static void show(Context context, CharSequence message, int duration) {

        if (TextUtils.isEmpty(message == null ? "" : message.toString())) {
            message = "请检查您的网络！";
        }
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message, duration);
            LinearLayout linearLayout = (LinearLayout)toast.getView();
            TextView messageTextView = (TextView)linearLayout.getChildAt(0);
            messageTextView.setTextSize(10);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();


    }

    /**
     * Java tries fixed-arity overloads first, so show(context, resId, 5) picks the duration
     * overload rather than this one with 5 as a format argument.
     */
    public static void show(Context context, int message, Object... args) {
        show(context, String.format(context.getResources().getString(message), args), Toast.LENGTH_SHORT);

    }

    public static void show(Context context, String message, Object... args) {
        show(context, String.format(message, args), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int message, int duration, Object... args) {
        show(context, String.format(context.getResources().getString(message), args), duration);
    }

    public static void show(Context context, String message, int duration,
                            Object... args) {
        show(context, String.format(message, args), duration);
    }
}
