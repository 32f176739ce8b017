/*
 * Shows and edits about thirty device settings kept in a preference store named "mht", and writes
 * them back only when the save control is tapped. initView reads every key with a default and
 * fills the edit fields, switches and labels; initEventSwitch then keeps the boolean fields in
 * step with the switches. On save, onViewClicked reads the fields, checks them for emptiness,
 * parses them and checks their ranges, then writes each value through the shared editor. Choice
 * labels are changed through list popups built by showPop and turned back into int codes by
 * comparing their text with string resources. Exit and restore both finish with result 103, and
 * restore first clears the whole store.
 */
package com.fenlerix.mht2.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.thl.filechooser.FileChooser;
import com.fenlerix.mht2.Prefer.EnhancedEditor;
import com.fenlerix.mht2.Prefer.FastSharedPreferences;
import com.fenlerix.mht2.R;
import com.fenlerix.mht2.base.BaseActivity;
import com.fenlerix.mht2.util.ToastUtil;
import com.fenlerix.mht2.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

/**
 * State lives in two places: the boolean fields mirror the switches from load until save, while
 * the numeric *Value fields are only filled by parsing the edit fields during a save.
 */
public class SetActivity extends BaseActivity {

    /**
     * Holds this activity so toasts shown from inside anonymous callbacks, where this would be the
     * callback, still get a Context.
     */
    private Context mContext;
    @BindView(R.id.tv_exit)
    TextView tvExit;

    /**
     * The popup shown most recently. showPop replaces it on every call, and each item click
     * listener dismisses it through this field.
     */
    private QMUIPopup mNormalPopup;
    private RxPermissions rxPermissions;
    /**
     * The store is opened once in initView. The editor made there is reused for every write during
     * save, while restore takes a fresh edit() of its own.
     */
    private FastSharedPreferences sharedPreferences;
    private EnhancedEditor editor;

    /**
     * Each of these booleans starts from its stored value in initView and then follows its switch
     * through a listener set in initEventSwitch. Save writes them as they stand, so toggling a
     * switch changes nothing stored until save.
     */
    private boolean aboutMirror;
    /**
     * The numeric *Value fields are assigned only inside the save branch, group by group. After a
     * rejected save they keep whatever was parsed before the rejection, and later saves overwrite
     * them.
     */
    private float minShutterTemperatureValue;
    private int minShutterTimeValue;
    private int maxShutterTimeValue;
    private boolean globalPoint;
    private float toleranceValue;
    private int maxFaceNumberValue;
    private float scaleValue;
    private boolean alarmEnable;
    private float maxAlarmTemperatureValue;
    private float minAlarmTemperatureValue;
    private int volumeValue;
    private boolean alarmWarning;
    private boolean alarmBroadcast;
    private int airVolumeValue;
    private int intervalTimeValue;
    private boolean useFixedDistance;
    private boolean roiEnable;
    private boolean roiVisible;
    private boolean shieldEnable;
    private boolean shieldVisible;
    @BindView(R.id.et_min_shutter_temperature)
    EditText etMinShutterTemperature;
    @BindView(R.id.et_min_shutter_time)
    EditText etMinShutterTime;
    @BindView(R.id.et_max_shutter_time)
    EditText etMaxShutterTime;
    @BindView(R.id.tv_pcolor)
    TextView tvPcolor;
    @BindView(R.id.color_mode_switch)
    Switch colorModeSwitch;
    @BindView(R.id.et_max_face_number)
    EditText etMaxFaceNumber;
    @BindView(R.id.et_scale)
    EditText etScale;
    @BindView(R.id.et_tolerance)
    EditText etTolerance;
    @BindView(R.id.alarm_enable_switch)
    Switch alarmEnableSwitch;
    @BindView(R.id.et_max_alarm_temperature)
    EditText etMaxAlarmTemperature;
    @BindView(R.id.et_min_alarm)
    EditText etMinAlarm;
    @BindView(R.id.et_volume)
    EditText etVolume;
    @BindView(R.id.alarm_warning_only)
    Switch alarmWarningOnly;
    @BindView(R.id.alarm_broadcast_enable)
    Switch alarmBroadcastEnable;
    @BindView(R.id.et_air_volume)
    EditText etAirVolume;
    @BindView(R.id.et_interval_time)
    EditText etIntervalTime;
    @BindView(R.id.use_fixed_distance_switch)
    Switch useFixedDistanceSwitch;
    @BindView(R.id.roi_enable_switch)
    Switch roiEnableSwitch;
    @BindView(R.id.roi_visible_switch)
    Switch roiVisibleSwitch;
    @BindView(R.id.shield_enable_switch)
    Switch shieldEnableSwitch;
    @BindView(R.id.shield_visible_switch)
    Switch shieldVisibleSwitch;
    @BindView(R.id.tv_temperature_unit)
    TextView tvTemperatureUnit;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.et_atmospheric_temperature)
    EditText etAtmosphericTemperature;
    @BindView(R.id.et_target_emissivity)
    EditText etTargetEmissivity;
    @BindView(R.id.et_target_distance)
    EditText etTargetDistance;
    @BindView(R.id.about_mirror_switch)
    Switch aboutMirrorSwitch;
    @BindView(R.id.et_temperature_adjustment)
    EditText etTemperatureAdjustment;
    @BindView(R.id.et_point_measure_time)
    EditText etPointMeasureTime;
    /**
     * Holds the body temperature mode as plain number text. Save parses it with Integer.parseInt,
     * so it must only ever show a whole number.
     */
    @BindView(R.id.tv_body_temperature_mode)
    TextView tv_body_temperature_mode;
    /**
     * Shows the folder path that save writes under "filePath": the stored or default path at load,
     * or the folder picked in the chooser.
     */
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.ibtn_file)
    ImageButton ibtnFile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public void initPresenter() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        mContext = this;
        // Created here, bound to this activity, and used only by the folder button to ask for the
        // two storage permissions.
        rxPermissions = new RxPermissions(this);

        // Every key below is read with a default. After restore clears the store, the next load
        // shows these defaults, for example 0.1 for minShutterTemperature and 10 and 50 for the
        // shutter times.
        sharedPreferences = FastSharedPreferences.get("mht");
        editor = sharedPreferences.edit();

        //IR
        aboutMirror = sharedPreferences.getBoolean("aboutMirror", true);
        float minShutterTemperature = sharedPreferences.getFloat("minShutterTemperature", 0.1f);
        int minShutterTime = sharedPreferences.getInt("minShutterTime", 10);
        int maxShutterTime = sharedPreferences.getInt("maxShutterTime", 50);
        // String concatenation uses Float and Integer text, so 0.1f shows as "0.1" and 42f as
        // "42.0". Both parse back unchanged on save.
        etMinShutterTemperature.setText("" + minShutterTemperature);
        etMinShutterTime.setText("" + minShutterTime);
        etMaxShutterTime.setText("" + maxShutterTime);
        aboutMirrorSwitch.setChecked(aboutMirror);
        // Stored palette codes: 1 iron oxide red, 2 rainbow, 3 red, 0 black and white. For any
        // other code the label keeps the text from the layout, and save then writes no pcColor
        // because that text matches none of the four.
        int pcColor = sharedPreferences.getInt("pcColor", 1);
        if (pcColor == 1) {
            tvPcolor.setText(getResources().getString(R.string.Iron_oxide_red));
        } else if (pcColor == 2) {
            tvPcolor.setText(getResources().getString(R.string.colours_rainbow));
        } else if (pcColor == 3) {
            tvPcolor.setText(getResources().getString(R.string.red));
        } else if (pcColor == 0) {
            tvPcolor.setText(getResources().getString(R.string.black_white));
        }

        //RGB
        globalPoint = sharedPreferences.getBoolean("globalPoint", false);
        // The default -0.45 lies inside the -1 to 1 range that save enforces for tolerance.
        float tolerance = sharedPreferences.getFloat("tolerance", -0.45f);
        int maxFaceNumber = sharedPreferences.getInt("maxFaceNumber", 10);
        float scale = sharedPreferences.getFloat("scale", 2.5f);
        colorModeSwitch.setChecked(globalPoint);
        etMaxFaceNumber.setText("" + maxFaceNumber);
        etScale.setText("" + scale);
        etTolerance.setText("" + tolerance);

        //报警相关
        alarmEnable = sharedPreferences.getBoolean("alarmEnable", true);
        float maxAlarmTemperature = sharedPreferences.getFloat("maxAlarmTemperature", 42f);
        // The key is spelled with a capital M. Save writes the same spelling, so a change to one
        // must be matched in the other or the stored value will never be read back.
        float minAlarmTemperature = sharedPreferences.getFloat("MinAlarmTemperature", 37.3f);
        int volume = sharedPreferences.getInt("volume", 10);
        alarmEnableSwitch.setChecked(alarmEnable);
        etVolume.setText("" + volume);
        etMaxAlarmTemperature.setText("" + maxAlarmTemperature);
        etMinAlarm.setText("" + minAlarmTemperature);

        // The defaults 10 and 2 fall within the save ranges of 0 to 10 for airVolume and 1 to 100
        // for intervalTime.
        int airVolume = sharedPreferences.getInt("airVolume", 10);
        int intervalTime = sharedPreferences.getInt("intervalTime", 2);
        alarmBroadcast = sharedPreferences.getBoolean("alarmBroadcast", true);
        alarmWarning = sharedPreferences.getBoolean("alarmWarning", true);
        etAirVolume.setText("" + airVolume);
        etIntervalTime.setText("" + intervalTime);
        alarmBroadcastEnable.setChecked(alarmBroadcast);
        alarmWarningOnly.setChecked(alarmWarning);

        // Atmosphere, emissivity and distance are shown as stored. Save only checks that they are
        // non-empty and parse, with no range check.
        float atmosphericTemperature = sharedPreferences.getFloat("atmosphericTemperature", 25f);
        float targetEmissivity = sharedPreferences.getFloat("targetEmissivity", 0.98f);
        float targetDistance = sharedPreferences.getFloat("targetDistance", 1f);
        useFixedDistance = sharedPreferences.getBoolean("useFixedDistance", false);
        etAtmosphericTemperature.setText("" + atmosphericTemperature);
        etTargetEmissivity.setText("" + targetEmissivity);
        etTargetDistance.setText("" + targetDistance);
        useFixedDistanceSwitch.setChecked(useFixedDistance);

        // The ROI and shield switches default to disabled but visible.
        roiEnable = sharedPreferences.getBoolean("roiEnable", false);
        roiVisible = sharedPreferences.getBoolean("roiVisible", true);
        shieldEnable = sharedPreferences.getBoolean("shieldEnable", false);
        shieldVisible = sharedPreferences.getBoolean("shieldVisible", true);
        roiEnableSwitch.setChecked(roiEnable);
        roiVisibleSwitch.setChecked(roiVisible);
        shieldEnableSwitch.setChecked(shieldEnable);
        shieldVisibleSwitch.setChecked(shieldVisible);

        // Unit code 0 is Celsius and 1 is Fahrenheit. Any other code leaves the layout text, and
        // save then maps only those two labels back to a code.
        int temperatureUnit = sharedPreferences.getInt("temperatureUnit", 0);
        if (temperatureUnit == 0) {
            tvTemperatureUnit.setText(R.string.degree_centigrade);
        } else if (temperatureUnit == 1) {
            tvTemperatureUnit.setText(R.string.degree_fahrenheit);
        }
        // Language code 0 is simplified Chinese and 1 is English. Only the code is stored; nothing
        // on this screen changes the app's locale.
        int language = sharedPreferences.getInt("language", 0);
        if (language == 0) {
            tvLanguage.setText(R.string.simplified_chinese);
        } else if (language == 1) {
            tvLanguage.setText(R.string.res_lang_str_EN);
        }

        float temperatureAdjustment = sharedPreferences.getFloat("temperatureAdjustment", 0.0f);
        // Mode defaults to 1 and is shown as its number. The mode popup offers only "0", "1" and
        // "49152" as text.
        int bodyTemperatureMode = sharedPreferences.getInt("bodyTemperatureMode", 1);
        int pointMeasureTime = sharedPreferences.getInt("pointMeasureTime", 2);
        etTemperatureAdjustment.setText("" + temperatureAdjustment);
        tv_body_temperature_mode.setText("" + bodyTemperatureMode);
        etPointMeasureTime.setText("" + pointMeasureTime);

        // If no path is stored, the default is the public Pictures directory followed by the
        // separator and "MHT2". The path is only displayed here, never created.
        String filePath = sharedPreferences.getString("filePath", (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "MHT2"));
        tvFileName.setText(filePath);
        // Listeners are attached only after every switch has been set from the store. The
        // setChecked calls above therefore never pass through them, and the fields already hold
        // the same values.
        initEventSwitch();
    }

    /**
     * Attaches ten listeners, each copying isChecked into one boolean field. None of them writes
     * to the store, so leaving through exit drops every switch change.
     */
    private void initEventSwitch() {
        aboutMirrorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                aboutMirror = isChecked;
            }
        });

        // The colour mode switch's state is stored under the key "globalPoint".
        colorModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                globalPoint = isChecked;
            }
        });
        alarmEnableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alarmEnable = isChecked;
            }
        });
        alarmBroadcastEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alarmBroadcast = isChecked;
            }
        });
        // The switch's state is stored under "alarmWarning".
        alarmWarningOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alarmWarning = isChecked;
            }
        });
        useFixedDistanceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                useFixedDistance = isChecked;
            }
        });
        roiEnableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                roiEnable = isChecked;
            }
        });
        roiVisibleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                roiVisible = isChecked;
            }
        });
        shieldEnableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shieldEnable = isChecked;
            }
        });
        shieldVisibleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shieldVisible = isChecked;
            }
        });
    }

    /**
     * A single handler serves nine views and dispatches on the view id. Only the save branch
     * touches the store, and only restore clears it.
     */
    @OnClick({R.id.tv_exit, R.id.tv_pcolor, R.id.tv_save, R.id.tv_restore_factory_settings, R.id.tv_temperature_unit, R.id.tv_language, R.id.tv_body_temperature_mode, R.id.ibtn_file, R.id.tv_file_name})
    public void onViewClicked(View view) {
        // When Utils.isFastClick() returns true the tap is dropped before dispatch, and this
        // applies to save and restore as well.
        if (Utils.isFastClick()) return;
        switch (view.getId()) {
            // Leaves without saving, so unsaved edits are lost. It returns the same result code,
            // 103, that restore uses.
            case R.id.tv_exit:
                setResult(103);
                finish();
                // Called right after finish so the fade animations apply to this closing
                // transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.ibtn_file:
                // Asks for both storage permissions together. RxPermissions emits true only when
                // every requested permission is granted, so the chooser opens only if both are.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // The chosen path only replaces the label text. It reaches the store
                            // on the next save, and exiting first discards it.
                            FileChooser fileChooser = new FileChooser(SetActivity.this, new FileChooser.FileChoosenListener() {
                                @Override
                                public void onFileChoosen(String filePath) {
                                    tvFileName.setText(filePath);
                                }
                            });
                            // Limits the chooser to folders, so the label always ends up holding a
                            // directory path.
                            fileChooser.setChooseType("type_folder");
                            fileChooser.open();
                        } else {
                            ToastUtil.show(mContext, R.string.storage_permission_obtained);
                        }
                    }
                });
                break;
            case R.id.tv_pcolor:
                // The list order (iron oxide red, rainbow, red, black and white) does not match
                // the stored codes 1, 2, 3, 0. Save therefore maps by label text, not by list
                // position.
                final String[] pcolorItems = new String[]{getResources().getString(R.string.Iron_oxide_red), getResources().getString(R.string.colours_rainbow), getResources().getString(R.string.red), getResources().getString(R.string.black_white)};
                List<String> listPcolor = new ArrayList<String>();
                Collections.addAll(listPcolor, pcolorItems);
                ArrayAdapter<String> pcolorAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, listPcolor);
                showPop(pcolorAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the label changes here. pcColor is written on save by matching this
                        // text against the same four string resources.
                        tvPcolor.setText(pcolorItems[position]);
                        if (mNormalPopup != null) {
                            mNormalPopup.dismiss();
                        }
                    }
                }, 96, tvPcolor);
                break;
            // Save runs its checks group by group: empty fields, then parsing, then ranges. The
            // first failure shows a toast and returns before anything is written, so a rejected
            // save leaves the store unchanged. The last two groups are parsed while writing, so a
            // failure there stops the save after the writes before it.
            case R.id.tv_save://保存
                String minShutterTemperatureString = etMinShutterTemperature.getText().toString();
                String minShutterTimeString = etMinShutterTime.getText().toString();
                String maxShutterTimeString = etMaxShutterTime.getText().toString();
                String pcolorString = tvPcolor.getText().toString();
                // A field of only spaces passes this emptiness check and is rejected by parsing
                // instead, with the invalid number toast.
                if (TextUtils.isEmpty(minShutterTemperatureString)) {
                    ToastUtil.show(mContext, getString(R.string.please_minShutterTemperature));
                    return;
                }
                if (TextUtils.isEmpty(minShutterTimeString)) {
                    ToastUtil.show(mContext, getString(R.string.please_minShutterTime));
                    return;
                }
                if (TextUtils.isEmpty(maxShutterTimeString)) {
                    ToastUtil.show(mContext, getString(R.string.please_maxShutterTime));
                    return;
                }
                // If one of these fails to parse, the save stops with a toast.
                try {
                    minShutterTemperatureValue = Float.parseFloat(minShutterTemperatureString);
                    minShutterTimeValue = Integer.parseInt(minShutterTimeString);
                    maxShutterTimeValue = Integer.parseInt(maxShutterTimeString);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, R.string.invalid_number);
                    return;
                }
                // The bounds are double literals. The stored default 0.1f widens to about
                // 0.10000000149, which is above 0.1 and so passes the lower bound, while "0.6"
                // fails the upper bound.
                if (minShutterTemperatureValue < 0.1 || minShutterTemperatureValue > 0.5) {
                    ToastUtil.show(mContext, R.string.minShutterTemperature_scope);
                    return;
                }
                // Each shutter time is checked against 5 to 255 on its own. The two times are not
                // compared with each other, so a minimum above the maximum gets through.
                if (minShutterTimeValue < 5 || minShutterTimeValue > 255) {
                    ToastUtil.show(mContext, R.string.minShutterTime_scope);
                    return;
                }
                if (maxShutterTimeValue < 5 || maxShutterTimeValue > 255) {
                    ToastUtil.show(mContext, R.string.maxShutterTime_scope);
                    return;
                }
                String maxFaceNumberString = etMaxFaceNumber.getText().toString();
                String toleranceString = etTolerance.getText().toString();
                String scaleString = etScale.getText().toString();
                if (TextUtils.isEmpty(maxFaceNumberString)) {
                    ToastUtil.show(mContext, getString(R.string.please_maxFaceNumber));
                    return;
                }
                if (TextUtils.isEmpty(toleranceString)) {
                    ToastUtil.show(mContext, getString(R.string.please_tolerance));
                    return;
                }
                if (TextUtils.isEmpty(scaleString)) {
                    ToastUtil.show(mContext, getString(R.string.pleasescale));
                    return;
                }
                try {
                    toleranceValue = Float.parseFloat(toleranceString);
                    maxFaceNumberValue = Integer.parseInt(maxFaceNumberString);
                    scaleValue = Float.parseFloat(scaleString);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, R.string.invalid_number);
                    return;
                }
                // Tolerance is inclusive from -1 to 1. The default -0.45 passes, and "1.5" is
                // rejected.
                if (toleranceValue < -1 || toleranceValue > 1) {
                    ToastUtil.show(mContext, R.string.tolerance_scope);
                    return;
                }
                // A whole number of faces from 1 to 50 passes. "0" and "51" are rejected.
                if (maxFaceNumberValue < 1 || maxFaceNumberValue > 50) {
                    ToastUtil.show(mContext, R.string.maxFaceNumber_scope);
                    return;
                }
                // The lower bound 0.1 is compared the same way as the shutter temperature, so a
                // typed 0.1 passes. The default 2.5 sits well inside.
                if (scaleValue < 0.1 || scaleValue > 10) {
                    ToastUtil.show(mContext, R.string.scale_scope);
                    return;
                }
                String maxAlarmTemperatureString = etMaxAlarmTemperature.getText().toString();
                String MinAlarmTemperatureString = etMinAlarm.getText().toString();
                String volumeString = etVolume.getText().toString();
                if (TextUtils.isEmpty(maxAlarmTemperatureString)) {
                    ToastUtil.show(mContext, getString(R.string.please_maxAlarmTemperature));
                    return;
                }
                if (TextUtils.isEmpty(MinAlarmTemperatureString)) {
                    ToastUtil.show(mContext, getString(R.string.please_MinAlarmTemperature));
                    return;
                }
                if (TextUtils.isEmpty(volumeString)) {
                    ToastUtil.show(mContext, getString(R.string.please_volume));
                    return;
                }
                try {
                    maxAlarmTemperatureValue = Float.parseFloat(maxAlarmTemperatureString);
                    minAlarmTemperatureValue = Float.parseFloat(MinAlarmTemperatureString);
                    volumeValue = Integer.parseInt(volumeString);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, R.string.invalid_number);
                    return;
                }
                // The lower limit is checked first because it is then used as the upper limit's
                // floor. With 37.3 and 42 both pass; an upper limit of 36 fails the next check; a
                // lower limit of 120 fails here before the upper one is looked at.
                if (minAlarmTemperatureValue < 0 || minAlarmTemperatureValue > 100) {
                    ToastUtil.show(mContext, R.string.MinAlarmTemperature_scope);
                    return;
                }
                if (maxAlarmTemperatureValue < minAlarmTemperatureValue || maxAlarmTemperatureValue > 100) {
                    ToastUtil.show(mContext, R.string.maxAlarmTemperature_scope);
                    return;
                }
                // Inclusive range from 0 to 15.
                if (volumeValue < 0 || volumeValue > 15) {
                    ToastUtil.show(mContext, R.string.volume_scope);
                    return;
                }
                String intervalTimeString = etIntervalTime.getText().toString();
                String airVolumeString = etAirVolume.getText().toString();
                if (TextUtils.isEmpty(intervalTimeString)) {
                    ToastUtil.show(mContext, getString(R.string.please_intervalTime));
                    return;
                }
                if (TextUtils.isEmpty(airVolumeString)) {
                    ToastUtil.show(mContext, getString(R.string.please_airVolume));
                    return;
                }
                try {
                    airVolumeValue = Integer.parseInt(airVolumeString);
                    intervalTimeValue = Integer.parseInt(intervalTimeString);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, R.string.invalid_number);
                    return;
                }
                // The interval is inclusive from 1 to 100. Air volume is then held to 0 to 10 and
                // reported with the volume range message.
                if (intervalTimeValue < 1 || intervalTimeValue > 100) {
                    ToastUtil.show(mContext, R.string.intervalTime_scope);
                    return;
                }
                if (airVolumeValue < 0 || airVolumeValue > 10) {
                    ToastUtil.show(mContext, R.string.volume_scope);
                    return;
                }
                String atmosphericTemperatureString = etAtmosphericTemperature.getText().toString();
                String targetEmissivityString = etTargetEmissivity.getText().toString();
                String targetDistanceString = etTargetDistance.getText().toString();
                // These three are only checked for emptiness. They are parsed later, while
                // writing, with no range check; a parse failure stops the save there.
                if (TextUtils.isEmpty(atmosphericTemperatureString)) {
                    ToastUtil.show(mContext, getString(R.string.please_atmosphericTemperature));
                    return;
                }
                if (TextUtils.isEmpty(targetEmissivityString)) {
                    ToastUtil.show(mContext, getString(R.string.please_targetEmissivity));
                    return;
                }
                if (TextUtils.isEmpty(targetDistanceString)) {
                    ToastUtil.show(mContext, getString(R.string.please_targetDistance));
                    return;
                }

                String temperatureAdjustmentString = etTemperatureAdjustment.getText().toString();
                // The mode comes from a label, not an edit field, so it is not checked for
                // emptiness. It is parsed only in its write group further down.
                String bodyTemperatureModeString = tv_body_temperature_mode.getText().toString();
                String pointMeasureTimeString = etPointMeasureTime.getText().toString();
                if (TextUtils.isEmpty(temperatureAdjustmentString)) {
                    ToastUtil.show(mContext, getString(R.string.please_temperatureAdjustment));
                    return;
                }
                // Adjustment and point measure time are only checked for emptiness here. They get
                // no range check at any point.
                if (TextUtils.isEmpty(pointMeasureTimeString)) {
                    ToastUtil.show(mContext, getString(R.string.please_pointMeasureTime));
                    return;
                }
                //开始保存设置
                editor.putBoolean("aboutMirror", aboutMirror).apply();

                editor.putFloat("minShutterTemperature", minShutterTemperatureValue).apply();
                editor.putInt("minShutterTime", minShutterTimeValue).apply();
                editor.putInt("maxShutterTime", maxShutterTimeValue).apply();

                // The label is matched against the four palette strings to find the code. If it
                // matches none, pcColor is left as it was in the store.
                if (getResources().getString(R.string.Iron_oxide_red).equals(pcolorString)) {
                    editor.putInt("pcColor", 1).apply();
                } else if (getResources().getString(R.string.colours_rainbow).equals(pcolorString)) {
                    editor.putInt("pcColor", 2).apply();
                } else if (getResources().getString(R.string.red).equals(pcolorString)) {
                    editor.putInt("pcColor", 3).apply();
                } else if (getResources().getString(R.string.black_white).equals(pcolorString)) {
                    editor.putInt("pcColor", 0).apply();
                }

                // The colour mode switch's boolean is written under "globalPoint", next to the
                // tolerance, face count and scale values that passed their checks above.
                editor.putBoolean("globalPoint", globalPoint).apply();
                editor.putFloat("tolerance", toleranceValue).apply();
                editor.putInt("maxFaceNumber", maxFaceNumberValue).apply();
                editor.putFloat("scale", scaleValue).apply();


                editor.putBoolean("alarmEnable", alarmEnable).apply();
                editor.putFloat("maxAlarmTemperature", maxAlarmTemperatureValue).apply();
                editor.putFloat("MinAlarmTemperature", minAlarmTemperatureValue).apply();
                editor.putInt("volume", volumeValue).apply();


                // Both booleans come from their switch listeners. The two ints were parsed and
                // range-checked in the fourth group.
                editor.putBoolean("alarmWarning", alarmWarning).apply();
                editor.putBoolean("alarmBroadcast", alarmBroadcast).apply();
                editor.putInt("airVolume", airVolumeValue).apply();
                editor.putInt("intervalTime", intervalTimeValue).apply();

                // These three floats parse together. If any one fails, none of them is written,
                // nor useFixedDistance or anything after, and the save stops with a toast.
                try {
                    float atmosphericTemperature = Float.parseFloat(atmosphericTemperatureString);
                    float targetEmissivity = Float.parseFloat(targetEmissivityString);
                    float targetDistance = Float.parseFloat(targetDistanceString);
                    editor.putFloat("atmosphericTemperature", atmosphericTemperature).apply();
                    editor.putFloat("targetEmissivity", targetEmissivity).apply();
                    editor.putFloat("targetDistance", targetDistance).apply();
                    editor.putBoolean("useFixedDistance", useFixedDistance).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, R.string.invalid_number);
                    return;
                }

                // The four ROI and shield booleans are written straight from their fields, with no
                // parsing involved.
                editor.putBoolean("roiEnable", roiEnable).apply();
                editor.putBoolean("roiVisible", roiVisible).apply();
                editor.putBoolean("shieldEnable", shieldEnable).apply();
                editor.putBoolean("shieldVisible", shieldVisible).apply();

                // Adjustment, mode and point measure time follow the same rule: one parse failure
                // skips all three writes and stops the save.
                try {
                    float temperatureAdjustment = Float.parseFloat(temperatureAdjustmentString);
                    int bodyTemperatureMode = Integer.parseInt(bodyTemperatureModeString);
                    int pointMeasureTime = Integer.parseInt(pointMeasureTimeString);
                    editor.putFloat("temperatureAdjustment", temperatureAdjustment).apply();
                    editor.putInt("bodyTemperatureMode", bodyTemperatureMode).apply();
                    editor.putInt("pointMeasureTime", pointMeasureTime).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, R.string.invalid_number);
                    return;
                }

                // The unit label is mapped back to 0 or 1 by text. A label matching neither string
                // leaves temperatureUnit unchanged.
                String temperatureUnitString = tvTemperatureUnit.getText().toString();
                if (getResources().getString(R.string.degree_centigrade).equals(temperatureUnitString)) {
                    editor.putInt("temperatureUnit", 0).apply();
                } else if (getResources().getString(R.string.degree_fahrenheit).equals(temperatureUnitString)) {
                    editor.putInt("temperatureUnit", 1).apply();
                }
                // Same text-to-code mapping for language: simplified Chinese gives 0 and English
                // gives 1.
                String language = tvLanguage.getText().toString();
                if (getResources().getString(R.string.simplified_chinese).equals(language)) {
                    editor.putInt("language", 0).apply();
                } else if (getResources().getString(R.string.res_lang_str_EN).equals(language)) {
                    editor.putInt("language", 1).apply();
                }

                // Whatever the label shows is written: the stored path, the default path or the
                // folder picked in the chooser.
                String filePath = tvFileName.getText().toString();
                editor.putString("filePath", filePath).apply();
                // Reached only after every write has run. The screen stays open, unlike exit and
                // restore.
                ToastUtil.show(mContext, R.string.save_success);

                break;
            case R.id.tv_temperature_unit:
                // Two rows, so the popup is given a maximum height of 48dp.
                final String[] unitItems = new String[]{getResources().getString(R.string.degree_centigrade), getResources().getString(R.string.degree_fahrenheit)};
                List<String> listUnits = new ArrayList<String>();
                Collections.addAll(listUnits, unitItems);
                ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, listUnits);
                showPop(unitAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                        tvTemperatureUnit.setText(unitItems[index]);
                        if (mNormalPopup != null) {
                            mNormalPopup.dismiss();
                        }
                    }
                }, 48, tvTemperatureUnit);
                break;
            case R.id.tv_language:
                // Same two-row popup. The chosen language text is mapped to 0 or 1 only on save.
                final String[] languageItems = new String[]{getResources().getString(R.string.simplified_chinese), getResources().getString(R.string.res_lang_str_EN)};
                List<String> listLanguages = new ArrayList<String>();
                Collections.addAll(listLanguages, languageItems);
                ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, listLanguages);
                showPop(languageAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                        tvLanguage.setText(languageItems[index]);
                        if (mNormalPopup != null) {
                            mNormalPopup.dismiss();
                        }
                    }
                }, 48, tvLanguage);
                break;
            case R.id.tv_body_temperature_mode:
                // The modes are offered as text. Save turns the chosen one into an int with
                // Integer.parseInt, and three rows get a maximum height of 72dp.
                final String[] modeItems = new String[]{"0", "1", "49152"};
                List<String> listMode = new ArrayList<>();
                Collections.addAll(listMode, modeItems);
                ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, listMode);
                showPop(modeAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                        tv_body_temperature_mode.setText(modeItems[index]);
                        if (mNormalPopup != null) {
                            mNormalPopup.dismiss();
                        }
                    }
                }, 72, tv_body_temperature_mode);
                break;
            case R.id.tv_restore_factory_settings:
                // Restore asks for confirmation first; the cancel action only dismisses the
                // dialog.
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle(R.string.tip)
                        .setMessage(R.string.reply_factory_settings)
                        .addAction(0, R.string.cancle, QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction(0, R.string.sure, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // Clears every key in the "mht" store through a fresh editor, not
                                // the shared one. The next initView then shows all the read
                                // defaults. The screen closes with result 103, just as exit does.
                                sharedPreferences.edit().clear().apply();
                                dialog.dismiss();
                                setResult(103);
                                finish();
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        }).show();
                break;
            case R.id.tv_file_name:
                // Shows the full path as a toast, the same text that save would write.
                String path = tvFileName.getText().toString();
                ToastUtil.show(mContext, path);
                break;
        }
    }

    /**
     * Builds a list popup of width 40dp whose maximum height is the dp argument. Callers allow
     * 24dp per row: 96 for four rows, 72 for three, 48 for two. It is placed below the anchor
     * label where there is room, or 4dp above it otherwise, and stored in mNormalPopup so item
     * listeners can dismiss it.
     */
    private void showPop(ArrayAdapter adapter, AdapterView.OnItemClickListener itemClickListener, int dp, TextView textView) {
        mNormalPopup = QMUIPopups.listPopup(this,
                QMUIDisplayHelper.dp2px(this, 40),
                QMUIDisplayHelper.dp2px(this, dp),
                adapter,
                itemClickListener)
                .bgColor(getResources().getColor(R.color.color_blue))
                .borderWidth(0)
                .radius(4)
                .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
                .shadow(true)
                .arrow(false)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(this, 4))
                .onDismiss(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .show(textView);
    }

}
