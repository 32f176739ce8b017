/*
 * Wires MainActivity's view fields by id from the given root view and routes clicks on five views
 * to MainActivity.onViewClicked through debouncing listeners. unbind reverses this: it nulls every
 * field and detaches each listener, and it can succeed only once. The five private View fields
 * exist so unbind can reach every view that has a click listener. That includes relative_ROS and
 * relative_ROI, which have no field on MainActivity.
 */
package com.fenlerix.mht2.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlerix.mht2.R;
import com.fenlerix.mht2.view.LoadingTip;
import com.fenlerix.mht2.view.SVDraw;
import com.serenegiant.usb.widget.UVCCameraTextureView;

/**
 * Binds MainActivity's fields and its onViewClicked handler to the views of activity_main2.
 * Every lookup is required, so a missing id or a wrong view type throws during construction.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View relativeSetView;
  private View relativeHelpView;
  private View btnMoreView;
  private View relativeROSView;
  private View relativeROIView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so each id is looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Holds each clickable view between its lookup and the registration of its listener.
    View view;
    // The quoted text names the field in the exception message when the lookup fails.
    target.relativeLeft = Utils.findRequiredViewAsType(source, R.id.relative_left, "field 'relativeLeft'", LinearLayout.class);
    target.tvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tvSet'", TextView.class);
    // Looked up once as a plain View so the same object gets both the cast field and the listener.
    // The description names the method too, because the click handler also depends on this id.
    view = Utils.findRequiredView(source, R.id.relative_set, "field 'relativeSet' and method 'onViewClicked'");
    target.relativeSet = Utils.castView(view, R.id.relative_set, "field 'relativeSet'", RelativeLayout.class);
    relativeSetView = view;
    // Butterknife's DebouncingOnClickListener passes on only the first of clicks that arrive
    // together. doClick then hands the clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_help, "field 'relativeHelp' and method 'onViewClicked'");
    target.relativeHelp = Utils.castView(view, R.id.relative_help, "field 'relativeHelp'", RelativeLayout.class);
    relativeHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeRight = Utils.findRequiredViewAsType(source, R.id.relative_right, "field 'relativeRight'", RelativeLayout.class);
    // svDraw and cameraView are custom view types; a layout view of any other class fails the cast
    // here.
    target.svDraw = Utils.findRequiredViewAsType(source, R.id.sv_draw, "field 'svDraw'", SVDraw.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", UVCCameraTextureView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onViewClicked'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", TextView.class);
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.loadedTip = Utils.findRequiredViewAsType(source, R.id.loadedTip, "field 'loadedTip'", LoadingTip.class);
    // These are display-only fields with no listener, so unbind only nulls them.
    target.tvTotalFlow = Utils.findRequiredViewAsType(source, R.id.tv_total_flow, "field 'tvTotalFlow'", TextView.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_Warning, "field 'tvWarning'", TextView.class);
    target.tvCallPolice = Utils.findRequiredViewAsType(source, R.id.tv_call_police, "field 'tvCallPolice'", TextView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.tvTime3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tvTime3'", TextView.class);
    target.tvTime4 = Utils.findRequiredViewAsType(source, R.id.tv_time4, "field 'tvTime4'", TextView.class);
    target.tvTime5 = Utils.findRequiredViewAsType(source, R.id.tv_time5, "field 'tvTime5'", TextView.class);
    target.tvTime6 = Utils.findRequiredViewAsType(source, R.id.tv_time6, "field 'tvTime6'", TextView.class);
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivPicture'", ImageView.class);
    target.ivPicture2 = Utils.findRequiredViewAsType(source, R.id.iv_picture2, "field 'ivPicture2'", ImageView.class);
    target.ivPicture3 = Utils.findRequiredViewAsType(source, R.id.iv_picture3, "field 'ivPicture3'", ImageView.class);
    target.ivPicture4 = Utils.findRequiredViewAsType(source, R.id.iv_picture4, "field 'ivPicture4'", ImageView.class);
    target.ivPicture5 = Utils.findRequiredViewAsType(source, R.id.iv_picture5, "field 'ivPicture5'", ImageView.class);
    target.ivPicture6 = Utils.findRequiredViewAsType(source, R.id.iv_picture6, "field 'ivPicture6'", ImageView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    // relative_ROS is needed only for its click, so no field on MainActivity is set for it.
    view = Utils.findRequiredView(source, R.id.relative_ROS, "method 'onViewClicked'");
    relativeROSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last lookup. A throw here, or at any earlier step, leaves the fields already
    // assigned on target in place.
    view = Utils.findRequiredView(source, R.id.relative_ROI, "method 'onViewClicked'");
    relativeROIView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is nulled so the activity holds no views after unbind.
    target.relativeLeft = null;
    target.tvSet = null;
    target.relativeSet = null;
    target.tvHelp = null;
    target.relativeHelp = null;
    target.relativeRight = null;
    target.svDraw = null;
    target.cameraView = null;
    target.tvTime = null;
    target.btnMore = null;
    target.tvTip = null;
    target.loadedTip = null;
    target.tvTotalFlow = null;
    target.tvWarning = null;
    target.tvCallPolice = null;
    target.tvTime1 = null;
    target.tvTime2 = null;
    target.tvTime3 = null;
    target.tvTime4 = null;
    target.tvTime5 = null;
    target.tvTime6 = null;
    target.ivPicture = null;
    target.ivPicture2 = null;
    target.ivPicture3 = null;
    target.ivPicture4 = null;
    target.ivPicture5 = null;
    target.ivPicture6 = null;
    target.textView1 = null;
    target.textView2 = null;

    // Removing the listeners stops clicks from reaching the activity through this binding; each
    // view reference is then dropped.
    relativeSetView.setOnClickListener(null);
    relativeSetView = null;
    relativeHelpView.setOnClickListener(null);
    relativeHelpView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    relativeROSView.setOnClickListener(null);
    relativeROSView = null;
    relativeROIView.setOnClickListener(null);
    relativeROIView = null;
  }
}
