package com.fenlerix.mht2;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Gives a text toast the view that a device gives apps targeting SDK 29 or lower (ToastUtil reads
 * it); Robolectric's own gives none.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion <= 29) {
            toast.setView(ToastPresenter.getTextToastView(context, text));
        }
        return toast;
    }
}
