/*
 * Binds SetActivity's view fields to views found by id under a source view, and sends clicks on
 * nine views to target.onViewClicked. The constructor fills the activity's fields and attaches
 * click listeners. unbind() then nulls those fields and detaches the listeners. A second unbind()
 * throws, because target is cleared on the first call.
 */
package com.fenlerix.mht2.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlerix.mht2.R;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind() sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private SetActivity target;

  /**
   * The nine click-bound views are kept so unbind() can detach their listeners. For save and
   * restore-factory-settings this class holds the only reference, since SetActivity has no field
   * for them.
   */
  private View bodyTemperatureModeView;
  private View temperatureUnitView;
  private View languageView;
  private View fileButtonView;
  private View fileNameView;
  private View exitView;
  private View pcolorView;
  private View saveView;
  private View restoreFactorySettingsView;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    // Otherwise each required lookup fails with an exception whose message includes the
    // description string.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every view that is both looked up and given a click listener.
    View view;
    // findRequiredViewAsType finds the view by id and casts it to the given class. A missing id or
    // a wrong type throws, naming the field in the description.
    target.etMinShutterTemperature = Utils.findRequiredViewAsType(source, R.id.et_min_shutter_temperature, "field 'etMinShutterTemperature'", EditText.class);
    target.etMinShutterTime = Utils.findRequiredViewAsType(source, R.id.et_min_shutter_time, "field 'etMinShutterTime'", EditText.class);
    target.etMaxShutterTime = Utils.findRequiredViewAsType(source, R.id.et_max_shutter_time, "field 'etMaxShutterTime'", EditText.class);
    target.aboutMirrorSwitch = Utils.findRequiredViewAsType(source, R.id.about_mirror_switch, "field 'aboutMirrorSwitch'", Switch.class);
    target.colorModeSwitch = Utils.findRequiredViewAsType(source, R.id.color_mode_switch, "field 'colorModeSwitch'", Switch.class);
    target.etMaxFaceNumber = Utils.findRequiredViewAsType(source, R.id.et_max_face_number, "field 'etMaxFaceNumber'", EditText.class);
    target.etTolerance = Utils.findRequiredViewAsType(source, R.id.et_tolerance, "field 'etTolerance'", EditText.class);
    target.etScale = Utils.findRequiredViewAsType(source, R.id.et_scale, "field 'etScale'", EditText.class);
    target.alarmEnableSwitch = Utils.findRequiredViewAsType(source, R.id.alarm_enable_switch, "field 'alarmEnableSwitch'", Switch.class);
    target.etMinAlarm = Utils.findRequiredViewAsType(source, R.id.et_min_alarm, "field 'etMinAlarm'", EditText.class);
    target.etMaxAlarmTemperature = Utils.findRequiredViewAsType(source, R.id.et_max_alarm_temperature, "field 'etMaxAlarmTemperature'", EditText.class);
    target.etVolume = Utils.findRequiredViewAsType(source, R.id.et_volume, "field 'etVolume'", EditText.class);
    target.alarmBroadcastEnable = Utils.findRequiredViewAsType(source, R.id.alarm_broadcast_enable, "field 'alarmBroadcastEnable'", Switch.class);
    target.etIntervalTime = Utils.findRequiredViewAsType(source, R.id.et_interval_time, "field 'etIntervalTime'", EditText.class);
    target.etAirVolume = Utils.findRequiredViewAsType(source, R.id.et_air_volume, "field 'etAirVolume'", EditText.class);
    target.alarmWarningOnly = Utils.findRequiredViewAsType(source, R.id.alarm_warning_only, "field 'alarmWarningOnly'", Switch.class);
    target.etAtmosphericTemperature = Utils.findRequiredViewAsType(source, R.id.et_atmospheric_temperature, "field 'etAtmosphericTemperature'", EditText.class);
    target.etTargetEmissivity = Utils.findRequiredViewAsType(source, R.id.et_target_emissivity, "field 'etTargetEmissivity'", EditText.class);
    target.useFixedDistanceSwitch = Utils.findRequiredViewAsType(source, R.id.use_fixed_distance_switch, "field 'useFixedDistanceSwitch'", Switch.class);
    target.etTargetDistance = Utils.findRequiredViewAsType(source, R.id.et_target_distance, "field 'etTargetDistance'", EditText.class);
    target.roiEnableSwitch = Utils.findRequiredViewAsType(source, R.id.roi_enable_switch, "field 'roiEnableSwitch'", Switch.class);
    target.roiVisibleSwitch = Utils.findRequiredViewAsType(source, R.id.roi_visible_switch, "field 'roiVisibleSwitch'", Switch.class);
    target.shieldEnableSwitch = Utils.findRequiredViewAsType(source, R.id.shield_enable_switch, "field 'shieldEnableSwitch'", Switch.class);
    target.shieldVisibleSwitch = Utils.findRequiredViewAsType(source, R.id.shield_visible_switch, "field 'shieldVisibleSwitch'", Switch.class);
    target.etTemperatureAdjustment = Utils.findRequiredViewAsType(source, R.id.et_temperature_adjustment, "field 'etTemperatureAdjustment'", EditText.class);
    // Click-bound views are found once as a plain View and then type-checked by castView. The
    // plain View is kept so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.tv_body_temperature_mode, "field 'tv_body_temperature_mode' and method 'onViewClicked'");
    target.tv_body_temperature_mode = Utils.castView(view, R.id.tv_body_temperature_mode, "field 'tv_body_temperature_mode'", TextView.class);
    bodyTemperatureModeView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances and
    // re-enables it by posting to the main thread. Two taps in the same frame, even on different
    // views, therefore produce only one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine click targets share one handler, so onViewClicked has to tell them apart by the
        // clicked view's id.
        target.onViewClicked(p0);
      }
    });
    target.etPointMeasureTime = Utils.findRequiredViewAsType(source, R.id.et_point_measure_time, "field 'etPointMeasureTime'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_temperature_unit, "field 'tvTemperatureUnit' and method 'onViewClicked'");
    target.tvTemperatureUnit = Utils.castView(view, R.id.tv_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
    temperatureUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_language, "field 'tvLanguage' and method 'onViewClicked'");
    target.tvLanguage = Utils.castView(view, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_file, "field 'ibtnFile' and method 'onViewClicked'");
    target.ibtnFile = Utils.castView(view, R.id.ibtn_file, "field 'ibtnFile'", ImageButton.class);
    fileButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_file_name, "field 'tvFileName' and method 'onViewClicked'");
    target.tvFileName = Utils.castView(view, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    fileNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
    target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", TextView.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pcolor, "field 'tvPcolor' and method 'onViewClicked'");
    target.tvPcolor = Utils.castView(view, R.id.tv_pcolor, "field 'tvPcolor'", TextView.class);
    pcolorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Save only gets a listener; no field on the activity receives this view.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restore_factory_settings, "method 'onViewClicked'");
    restoreFactorySettingsView = view;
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
    // Reads target into a local and clears the field before any other work, so a second call fails
    // at the null check.
    SetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields read as null, and any SetActivity code that
    // touches them after unbind gets a NullPointerException.
    target.etMinShutterTemperature = null;
    target.etMinShutterTime = null;
    target.etMaxShutterTime = null;
    target.aboutMirrorSwitch = null;
    target.colorModeSwitch = null;
    target.etMaxFaceNumber = null;
    target.etTolerance = null;
    target.etScale = null;
    target.alarmEnableSwitch = null;
    target.etMinAlarm = null;
    target.etMaxAlarmTemperature = null;
    target.etVolume = null;
    target.alarmBroadcastEnable = null;
    target.etIntervalTime = null;
    target.etAirVolume = null;
    target.alarmWarningOnly = null;
    target.etAtmosphericTemperature = null;
    target.etTargetEmissivity = null;
    target.useFixedDistanceSwitch = null;
    target.etTargetDistance = null;
    target.roiEnableSwitch = null;
    target.roiVisibleSwitch = null;
    target.shieldEnableSwitch = null;
    target.shieldVisibleSwitch = null;
    target.etTemperatureAdjustment = null;
    target.tv_body_temperature_mode = null;
    target.etPointMeasureTime = null;
    target.tvTemperatureUnit = null;
    target.tvLanguage = null;
    target.ibtnFile = null;
    target.tvFileName = null;
    target.tvExit = null;
    target.tvPcolor = null;

    // Each listener captures target. Removing the listeners breaks the view-to-activity reference
    // chain, which nulling the fields alone would leave in place.
    bodyTemperatureModeView.setOnClickListener(null);
    bodyTemperatureModeView = null;
    temperatureUnitView.setOnClickListener(null);
    temperatureUnitView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    fileButtonView.setOnClickListener(null);
    fileButtonView = null;
    fileNameView.setOnClickListener(null);
    fileNameView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    pcolorView.setOnClickListener(null);
    pcolorView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    restoreFactorySettingsView.setOnClickListener(null);
    restoreFactorySettingsView = null;
  }
}
