/*
 * Each tick shows the count, lowers it and reposts itself after 1000 ms; at zero it runs onFinish
 * instead. start(3, r) shows 3, 2, 1, and r runs about three seconds later.
 */
package com.fenlerix.mht2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the seconds left, one tick a second, then runs the finish action once.
 */
public class CountdownView extends TextView {

    private int seconds;
    private Runnable onFinish;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds <= 0) {
                onFinish.run();
                return;
            }
            setText(String.valueOf(seconds));
            seconds--;
            postDelayed(this, 1000);
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(int seconds, Runnable onFinish) {
        this.seconds = seconds;
        this.onFinish = onFinish;
        // Drops a pending tick, so a second start restarts the count instead of running two.
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticking once the view is detached, so onFinish does not run for a view that has
        // left its window.
        removeCallbacks(tick);
    }
}
