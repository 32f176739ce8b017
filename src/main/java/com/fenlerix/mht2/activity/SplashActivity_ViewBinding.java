/*
 * Binds SplashActivity's countDownView to the CountdownView found by id, and clears it again in
 * unbind(). A second unbind() throws.
 */
package com.fenlerix.mht2.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlerix.mht2.R;
import com.fenlerix.mht2.view.CountdownView;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set. A
    // missing id or a view that is not a CountdownView throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.countDownView = Utils.findRequiredViewAsType(source, R.id.countDownView, "field 'countDownView'", CountdownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // target becomes null after the first unbind, so calling unbind twice raises an exception
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countDownView = null;
  }
}
