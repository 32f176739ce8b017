/*
 * A frame holding one ProgressBar. It is visible for loading and GONE for finish, which also
 * removes it from layout, and it starts hidden.
 */
package com.fenlerix.mht2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Spinner shown while the camera picture is awaited.
 */
public class LoadingTip extends FrameLayout {

    public enum LoadStatus {
        loading, finish
    }

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context));
        setLoadingTip(LoadStatus.finish);
    }

    public void setLoadingTip(LoadStatus status) {
        setVisibility(status == LoadStatus.loading ? VISIBLE : GONE);
    }
}
