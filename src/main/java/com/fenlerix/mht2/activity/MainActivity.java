/*
 * Runs the main screen for a USB UVC camera that reports temperatures: it gets camera permission,
 * starts the preview and receives detection buffers and single-point readings through
 * UVCCameraHelper callbacks. Each buffer is posted to MyHandler, which decodes the boxes and
 * temperatures on the handler's thread, draws them on SVDraw and drives the alarm banner, sounds
 * and voice prompts. Flagged frames are captured on a thread pool into dated folders, and the
 * newest six captures fill the thumbnail row, which initData rebuilds from disk on start and
 * restart. Settings stored in FastSharedPreferences are applied by resetSet when the camera
 * connects or SetActivity returns code 103. The detection and warning totals are kept as stored
 * baselines plus the device's running counters, and are written back in onStop.
 */
package com.fenlerix.mht2.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jiangdg.usbcamera.UVCCameraHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.widget.CameraViewInterface;
import com.serenegiant.usb.widget.UVCCameraTextureView;
import com.tencent.bugly.beta.Beta;
import com.fenlerix.mht2.OnEvenDownListenter;
import com.fenlerix.mht2.Prefer.EnhancedEditor;
import com.fenlerix.mht2.Prefer.FastSharedPreferences;
import com.fenlerix.mht2.R;
import com.fenlerix.mht2.adapter.PictureListAdapter;
import com.fenlerix.mht2.base.BaseActivity;
import com.fenlerix.mht2.bean.ForeheadBean;
import com.fenlerix.mht2.util.ToastUtil;
import com.fenlerix.mht2.util.ToastUtils;
import com.fenlerix.mht2.util.image.AlbumBean;
import com.fenlerix.mht2.util.image.FileUtil;
import com.fenlerix.mht2.util.image.TaHelper;
import com.fenlerix.mht2.util.image.TimeBean;
import com.fenlerix.mht2.util.screenShot.ScreenShott;
import com.fenlerix.mht2.view.LoadingTip;
import com.fenlerix.mht2.view.OnTouchEvent;
import com.fenlerix.mht2.view.SVDraw;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends BaseActivity implements CameraViewInterface.Callback {
    @BindView(R.id.relative_left)
    LinearLayout relativeLeft;
    @BindView(R.id.tv_set)
    TextView tvSet;
    @BindView(R.id.relative_set)
    RelativeLayout relativeSet;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.relative_help)
    RelativeLayout relativeHelp;
    @BindView(R.id.relative_right)
    RelativeLayout relativeRight;
    @BindView(R.id.sv_draw)
    SVDraw svDraw;
    @BindView(R.id.camera_view)
    UVCCameraTextureView cameraView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_more)
    TextView btnMore;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.loadedTip)
    LoadingTip loadedTip;
    @BindView(R.id.tv_total_flow)
    TextView tvTotalFlow;
    @BindView(R.id.tv_Warning)
    TextView tvWarning;
    @BindView(R.id.tv_call_police)
    TextView tvCallPolice;
    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.tv_time3)
    TextView tvTime3;
    @BindView(R.id.tv_time4)
    TextView tvTime4;
    @BindView(R.id.tv_time5)
    TextView tvTime5;
    @BindView(R.id.tv_time6)
    TextView tvTime6;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    @BindView(R.id.iv_picture2)
    ImageView ivPicture2;
    @BindView(R.id.iv_picture3)
    ImageView ivPicture3;
    @BindView(R.id.iv_picture4)
    ImageView ivPicture4;
    @BindView(R.id.iv_picture5)
    ImageView ivPicture5;
    @BindView(R.id.iv_picture6)
    ImageView ivPicture6;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.textView2)
    TextView textView2;

    /**
     * Shared camera helper singleton; every camera call in this class is guarded by a null check
     * or an isCameraOpened check before use.
     */
    private UVCCameraHelper mCameraHelper;

    /**
     * Set when permission has been requested for the attached device and cleared on detach, so
     * attach events that repeat do not request permission again.
     */
    private boolean isRequest;
    /**
     * Tracks whether preview is running, so the surface callbacks and onConnectDev start or stop
     * it at most once.
     */
    private boolean isPreview;
    private CameraViewInterface mUVCCameraView;
    /**
     * Width-to-height ratio of the screen area left for the preview after the side panels are
     * taken off; computed in initView before initCamera uses it.
     */
    private float aspectRatio;
    private int screenWidth;
    private int screenHeight;
    private MyHandler handler;
    private Timer timer;
    private FastSharedPreferences sharedPreferences;
    private int language;
    /**
     * Volatile because screenshot's worker threads read it while resetSet may replace it on the UI
     * thread.
     */
    private volatile String mediaStorageDirectory;
    private boolean roiEnable;
    private DecimalFormat df;
    private boolean alarmEnable;
    /**
     * Upper bound of the alarm-sound band; in heatAlarm a reading above it still shows the banner
     * but stops the sound.
     */
    private float maxAlarmTemperature;
    private TextToSpeech tts;
    private boolean alarmWarning;
    private boolean globalPoint;
    private RequestOptions requestOptions;
    private boolean alarmBroadcast;
    private int temperatureUnit;
    private int volume;
    private int pointMeasureTime;//点测温时间
    private float temperatureAdjustment;//额温修正
    private int intervalTime;
    private EnhancedEditor editor;
    private boolean shieldEnable;
    /**
     * Stored baselines for the detection and warning totals; the handler adds the device's running
     * counters to them for display.
     */
    private int tolface;
    private int tolAlmface;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Day groups built by initData's stream on an io thread; sortList then reads it on the UI
     * thread.
     */
    private List<TimeBean> mData = new ArrayList<>();
    private PictureListAdapter mRecyclerViewAdapter;
    private AudioManager mAudioManager;
    /**
     * Plays the high-temperature alarm sound from alarmFd; reused through reset in play.
     */
    private MediaPlayer mediaPlayer;
    private AssetFileDescriptor alarmFd;
    /**
     * One player shared by the normal and abnormal voice prompts, so only one prompt plays at a
     * time.
     */
    private MediaPlayer mediaNomalPlayer;
    private AssetFileDescriptor normalFd;
    private AssetFileDescriptor abnormalFd;
    /**
     * Lower alarm threshold; the field default matches the stored default read in resetSet, so
     * heatAlarm has a value before settings are loaded.
     */
    private float minAlarmTemperature = 37.3f;

    // ------------------ usb摄像头事件回调 ---------------------------
    private UVCCameraHelper.OnMyDevConnectListener listener = new UVCCameraHelper.OnMyDevConnectListener() {
        // Requests permission only for device index 0, and only when the helper reports at least
        // one USB device and no request is pending.
        @Override
        public void onAttachDev(UsbDevice device) {
            if (mCameraHelper == null || mCameraHelper.getUsbDeviceCount() == 0) {
                return;
            }
            if (!isRequest) {
                Log.e("111", "onAttachDev: >>>>>>>>>>>>>>>>>>>>>>");
                isRequest = true;
                if (mCameraHelper != null) {
                    mCameraHelper.requestPermission(0);
                }
            }
        }

        @Override
        public void onDettachDev(UsbDevice device) {
            Log.e("111", "onDettachDev: >>>>>>>>>>>>>>>>>>>>>>");
            // Runs only if a request was made, so a detach without an earlier attach leaves the
            // screen as it is; it closes the camera and shows the plug-in tip again.
            if (isRequest) {
                isRequest = false;
                svDraw.setPreview(false);
                mCameraHelper.closeCamera();
                loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                tvTip.setVisibility(View.VISIBLE);
                svDraw.clearDraw();
            }
        }

        @Override
        public void onConnectDev(UsbDevice device, boolean isConnected) {
            Log.e("111", "onConnectDev: >>>>>>>>>>>>>>>>>>>>>>");
            // isPreview follows the connect result at once, so onSurfaceCreated does not start a
            // second preview after a successful connect.
            if (!isConnected) {
                isPreview = false;
            } else {
                isPreview = true;
            }
            // View changes are posted to the UI thread; settings are applied only when the camera
            // reports open, because resetSet's camera calls need an open device.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isConnected) {
                        if (mCameraHelper != null && mCameraHelper.isCameraOpened()) {
                            loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
                            tvTip.setVisibility(View.GONE);

                            resetSet();
                        }
                    } else {
                        ToastUtils.show(R.string.device_connection_failed);
                    }
                }
            });
        }

        @Override
        public void onDisConnectDev(UsbDevice device) {
            // Resets the screen to the same unplugged state that onDettachDev sets, but does not
            // clear isRequest.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(R.string.device_connection_failed);
                    svDraw.setPreview(false);
                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                    tvTip.setVisibility(View.VISIBLE);
                    svDraw.clearDraw();
                }
            });
        }
    };

    /**
     * Sets up preferences, screen metrics, upgrade check, thumbnail size and stored totals, then
     * builds the camera, clock, touch events, sounds and thumbnails in that order.
     */
    @SuppressLint({"SetTextI18n", "CheckResult"})
    @Override
    public void initView() {
        sharedPreferences = FastSharedPreferences.get("mht");
        editor = sharedPreferences.edit();
        int[] realScreenSize = QMUIDisplayHelper.getRealScreenSize(this);
        screenWidth = realScreenSize[0];
        screenHeight = realScreenSize[1];
        // Panel sizes taken off the screen size: 250 dp wide on the left and 60 dp high.
        int w = QMUIDisplayHelper.dp2px(this, 250);
        int h = QMUIDisplayHelper.dp2px(this, 60);

        Beta.init(getApplicationContext(), false);
        Beta.checkUpgrade(false, true);

        requestOptions = new RequestOptions();
        requestOptions.override(100, 140);

        // Example: a 1920x1080 screen at density 2 gives w=500 and h=120, so the ratio is
        // 1420/960, about 1.48.
        aspectRatio = ((float) (screenWidth - w)) / (screenHeight - h);
        language = sharedPreferences.getInt("language", 0);
        // Captures are saved under this folder, one subfolder per day; the default is MHT2 in the
        // public Pictures directory.
        mediaStorageDirectory = sharedPreferences.getString("filePath", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "MHT2");
        // Five workers save screenshots; screenshot skips its work once onDestroy has shut the
        // pool down and set it to null.
        fixedThreadPool = Executors.newFixedThreadPool(5);
        tolface = sharedPreferences.getInt("tolface", 0);
        tolAlmface = sharedPreferences.getInt("tolAlmface", 0);
        tvWarning.setText(tolAlmface + "");
        tvTotalFlow.setText(tolface + "");
        // The handler must exist before initCamera and initTime, because their callbacks post
        // messages to it right away.
        handler = new MyHandler(this);
        this.df = new DecimalFormat("0.0");
        // Puts the drawing surface above the camera texture so the boxes and text stay visible.
        svDraw.setZOrderOnTop(true);

        initCamera();
        initTime();
        initEvent();
        initPlay();
        initData();
    }

    /**
     * Opens the three sound assets and creates both players; if any asset fails to open, the
     * players after it stay null.
     */
    private void initPlay() {
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        AssetManager assetManager = this.getAssets();
        try {
            alarmFd = assetManager.openFd("6175.wav");
            normalFd = assetManager.openFd("normal.wav");
            abnormalFd = assetManager.openFd("abnormal.wav");
            mediaPlayer = new MediaPlayer();
            mediaNomalPlayer = new MediaPlayer();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Banner blink: alpha goes from 0 to 0.6 over 500 ms, then reverses, and repeats until
        // cancelled.
        alphaAnimation = new AlphaAnimation(0f, 0.6f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(-1);
        alphaAnimation.setRepeatMode(Animation.REVERSE);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main2;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Connects SVDraw's region drawing and touch events to stored settings and to the camera.
     */
    private void initEvent() {
        svDraw.setOnTouchEvent(new OnTouchEvent() {
            @Override
            public void sureROI(int x1, int y1, int x2, int y2) {
                svDraw.drawArea(false);
                // Saves the drawn region corners in view coordinates; setRegion then reads them
                // back and pushes them to the camera.
                editor.putInt("regionX1", x1).apply();
                editor.putInt("regionY1", y1).apply();
                editor.putInt("regionX2", x2).apply();
                editor.putInt("regionY2", y2).apply();
                setRegion();
            }

            @Override
            public void cancleROI() {
                svDraw.drawArea(false);

            }

            @Override
            public void sureShield(int x1, int y1, int x2, int y2) {
                // Saves the masked region the same way as the region of interest, then ends
                // drawing mode and reapplies both regions.
                editor.putInt("regionShieldX1", x1).apply();
                editor.putInt("regionShieldY1", y1).apply();
                editor.putInt("regionShieldX2", x2).apply();
                editor.putInt("regionShieldY2", y2).apply();
                svDraw.drawShieldArea(false);

                setRegion();
            }

            @Override
            public void cancleShield() {
                svDraw.drawShieldArea(false);
            }
        });

        svDraw.setOnEvenDownListenter(new OnEvenDownListenter() {
            @Override
            public void eventTouch(int action, float x, float y) {
                if (action == MotionEvent.ACTION_DOWN) {
                    if (mCameraHelper != null && mCameraHelper.isCameraOpened()) {
                        // The point is passed as (y, x), row first, in the same order setRegion
                        // uses for regions.
                        mCameraHelper.setPoint((int) y, (int) x);
                    }

                }
            }
        });
    }

    private void initTime() {
        timer = new Timer();
        // Fires at once and then every 60 seconds; message 1 refreshes the clock text on the
        // handler's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 0, 60 * 1000);


    }

    /**
     * Binds the texture view to the helper, fixes the resolution and routes frame results to the
     * handler as messages 2 (detection buffer) and 3 (point reading).
     */
    private void initCamera() {
        this.mUVCCameraView = cameraView;
        mCameraHelper = UVCCameraHelper.getInstance();
        mCameraHelper.setDefaultFrameFormat(0);
        mCameraHelper.initUSBMonitor(this, mUVCCameraView, listener);
        mCameraHelper.updateResolution(256, 384);
        mUVCCameraView.setAspectRatio(aspectRatio);
        mCameraHelper.setOnPreviewFrameListener(new AbstractUVCCameraHandler.OnPreViewResultListener() {
            @Override
            public void onMhd(byte[] data) {
                handler.sendMessage(handler.obtainMessage(2, data));
            }

            @Override
            public void onPoint(byte[] data) {
                // Only six-byte point buffers are forwarded, which matches the length check in
                // message 3.
                if (data != null && data.length == 6 && handler != null) {
                    handler.sendMessage(handler.obtainMessage(3, data));
                }
            }

            @Override
            public void onPreviewResult(byte[] data) {
            }
        });
        // Registers this activity for surface events so preview starts and stops with the surface.
        mUVCCameraView.setCallback(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // USB monitoring is registered here and unregistered in onStop, so device events are
        // handled only while the activity is started.
        if (mCameraHelper != null) {
            mCameraHelper.registerUSB();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCameraHelper != null) {
            mCameraHelper.unregisterUSB();
        }

        // Stops the alarm sound and banner when leaving the screen, so they are not running on
        // return.
        if (tvCallPolice.isShown()) {
            mediaPlayer.stop();
            alphaAnimation.cancel();
            tvCallPolice.setVisibility(View.GONE);
        }

        // Saves the totals as shown on screen, device counter included; resetSet's comment
        // explains why these are reloaded only while the camera is closed.
        if (sharedPreferences != null) {
            String totalFlowStr = tvTotalFlow.getText().toString();
            String sumWarningStr = tvWarning.getText().toString();
            try {
                // If either text does not parse as an int, the exception is caught and neither
                // total is saved.
                int totalFlow = Integer.parseInt(totalFlowStr);
                int sumWarning = Integer.parseInt(sumWarningStr);
                sharedPreferences.edit().putInt("tolAlmface", sumWarning).apply();
                sharedPreferences.edit().putInt("tolface", totalFlow).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSurfaceCreated(CameraViewInterface view, Surface surface) {
        // Starts preview only when the camera is already open and preview is not running, for
        // example when the surface comes back after the activity is shown again.
        if (!isPreview && mCameraHelper.isCameraOpened()) {
            mCameraHelper.startPreview(mUVCCameraView);
            isPreview = true;
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void onSurfaceChanged(CameraViewInterface view, Surface surface, int width, int height) {
        mUVCCameraView.setAspectRatio(aspectRatio);
    }

    @Override
    public void onSurfaceDestroy(CameraViewInterface view, Surface surface) {
        // Stops preview when the surface goes away, so frames are not drawn to a destroyed
        // surface.
        if (isPreview && mCameraHelper.isCameraOpened()) {
            mCameraHelper.stopPreview();
            isPreview = false;
            svDraw.setPreview(false);
        }

    }

    /**
     * Drawing the region of interest and drawing the masked region exclude each other, and
     * navigation is blocked while either is active.
     */
    @OnClick({R.id.relative_set, R.id.relative_ROS, R.id.relative_help, R.id.btn_more, R.id.relative_ROI})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.relative_set:
                if (svDraw.isDraw() || svDraw.isShieldDraw()) {
                    ToastUtil.show(this, R.string.drawing_the_region);
                } else {
                    // Request code 101; onActivityResult acts on result code 103 whatever the
                    // request code is.
                    startActivityForResult(SetActivity.class, 101);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;
            case R.id.relative_ROS:
                if (mCameraHelper == null || !mCameraHelper.isCameraOpened()) {
                    ToastUtil.show(this, R.string.device_disconnect);
                    return;
                }
                // A second tap on the same button ends its drawing mode; a tap while the other
                // mode is active shows a toast instead.
                if (svDraw.isDraw()) {
                    ToastUtil.show(this, R.string.drawing_the_region);
                } else {
                    if (svDraw.isShieldDraw()) {
                        svDraw.drawShieldArea(false);
                    } else {
                        svDraw.drawShieldArea(true);
                    }
                }
                break;
            case R.id.relative_ROI:
                if (mCameraHelper == null || !mCameraHelper.isCameraOpened()) {
                    ToastUtil.show(this, R.string.device_disconnect);
                    return;
                }
                if (svDraw.isShieldDraw()) {
                    ToastUtil.show(this, R.string.drawing_the_region);
                } else {
                    if (svDraw.isDraw()) {
                        svDraw.drawArea(false);
                    } else {
                        svDraw.drawArea(true);
                    }
                }
                break;
            case R.id.relative_help:
                if (svDraw.isDraw() || svDraw.isShieldDraw()) {
                    ToastUtil.show(this, R.string.drawing_the_region);
                } else {
                    startActivity(HelpActivity.class);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;
            case R.id.btn_more:
                if (svDraw.isDraw() || svDraw.isShieldDraw()) {
                    ToastUtil.show(this, R.string.drawing_the_region);
                } else {
                    startActivity(AlbumFolderActivity.class);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Decodes camera messages on the thread of the Looper it was built on and holds the activity
     * weakly, so queued messages do not keep a finished activity in memory.
     */
    private static class MyHandler extends Handler {

        private WeakReference<MainActivity> weakReference;
        /**
         * Time of the last abnormal voice prompt; voiceBroadcast uses it to rate-limit prompts.
         */
        private long lastTimeMills;
        private int mhdHeaderSize = 20;
        private int mhdItemSize = 32;
        /**
         * Expected buffer size: a 20-byte header plus ten 32-byte items, 20 + 32*10 = 340 bytes.
         */
        private int mhdTotalSize = mhdHeaderSize + mhdItemSize * 10;


        public MyHandler(MainActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = weakReference.get();

            switch (msg.what) {
                case 1:
                    long currentTimeMillis = System.currentTimeMillis();
                    CharSequence hours = DateFormat.format("HH:mm", currentTimeMillis);
                    CharSequence date = DateFormat.format("dd/MM/yyyy", currentTimeMillis);
                    try {
                        activity.tvTime.setText(date + "  " + hours);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    break;
                // Any buffer, even a malformed one, marks preview as live and hides the loading
                // tip; buffers that are not exactly 340 bytes are then dropped.
                case 2:
                    activity.svDraw.setPreview(true);
                    activity.loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                    byte[] mhd = (byte[]) msg.obj;
                    if (mhd == null || mhd.length != mhdTotalSize) {

                        return;
                    }
                    // little-endian counters in the frame header
                    int numPoints = (mhd[0] & 0xFF) + ((mhd[1] & 0xFF) << 8);
                    int flags_del = (mhd[4] & 0xFF) + ((mhd[5] & 0xFF) << 8) + ((mhd[6] & 0xFF) << 16) + (((mhd[7] & 0xFF) << 24));
                    int flags_alm = (mhd[8] & 0xFF) + ((mhd[9] & 0xFF) << 8) + ((mhd[10] & 0xFF) << 16) + (((mhd[11] & 0xFF) << 24));

                    // Example: a stored baseline of 12 and a device counter of 3 show 15.
                    activity.tvWarning.setText((flags_alm + activity.tolAlmface) + "");
                    activity.tvTotalFlow.setText((flags_del + activity.tolface) + "");

                    ArrayList<ForeheadBean> arrayList = new ArrayList<>();

                    // Walks at most numPoints 32-byte items starting at offset 20 and stops at an
                    // item whose first byte is 0xFF.
                    for (int i = mhdHeaderSize, n = 0; i < mhdTotalSize && n < numPoints && mhd[i] != -1; i += mhdItemSize, n++) {
                        // An item counts only when its first two bytes are 1 and 0; the first item
                        // that does not match ends the whole walk.
                        if (mhd[i + 1] == -1 || mhd[i] != 1 || mhd[i + 1] != 0) {
                            break;
                        } else {

                            // Box position and size are 16-bit little-endian values at item
                            // offsets 2 to 9; byte pairs 22 and 23 hold the flags that later steps
                            // test for 1.
                            int row_start = (mhd[i + 2] & 0xFF) + (mhd[i + 3] & 0xFF) * 256;
                            int col_start = (mhd[i + 4] & 0xFF) + (mhd[i + 5] & 0xFF) * 256;
                            int rows_num = (mhd[i + 6] & 0xFF) + (mhd[i + 7] & 0xFF) * 256;
                            int cols_num = (mhd[i + 8] & 0xFF) + (mhd[i + 9] & 0xFF) * 256;

                            int flags = (mhd[i + 22] & 0xFF) + (mhd[i + 23] & 0xFF) * 256;

                            ForeheadBean f = new ForeheadBean();
                            f.setCol_start(col_start);
                            f.setCols_num(cols_num);
                            f.setRow_start(row_start);
                            f.setRows_num(rows_num);
                            f.setFlags(flags);
                            if (activity.temperatureUnit == 1) {
                                // The raw value at offsets 10 and 11 is in sixteenths of a kelvin.
                                // Example: raw 4968 gives 310.5 K, then 37.35 °C, then 99.23 °F,
                                // before the user adjustment is added.
                                float temper = (((((mhd[i + 10] & 0xff) + (mhd[i + 11] & 0xff) * 256) / 16.f) - 273.15f) * 1.8f + 32f) + activity.temperatureAdjustment;
                                f.setTemp(activity.df.format(temper) + "℉");
                                f.setTemper(temper);
                            } else {
                                // Celsius path: raw 4968 /16 = 310.5, minus 273.15 = 37.35, plus
                                // temperatureAdjustment, formatted to one decimal place with df.
                                float temper = (((mhd[i + 10] & 0xFF) + (mhd[i + 11] & 0xFF) * 256) / 16.f) - 273.15f + activity.temperatureAdjustment;
                                f.setTemp(activity.df.format(temper) + "℃");
                                f.setTemper(temper);
                            }

                            arrayList.add(f);
                        }
                    }

                    // Called before drawing, so the capture is taken of the texture view as the
                    // frame is being handled.
                    activity.screenshot(arrayList);
                    // Coordinates and temperature of the shown point come from fixed buffer
                    // offsets 30 to 35, decoded like the item fields.
                    int pointx = (mhd[32] & 0xFF) + (mhd[33] & 0xFF) * 256;
                    int pointy = (mhd[34] & 0xFF) + (mhd[35] & 0xFF) * 256;


                    if (activity != null) {
                        String tempStr = "";
                        if (activity.temperatureUnit == 1) {
                            float temp = (((mhd[30] & 0xFF) + (mhd[31] & 0xFF) * 256) / 16.f - 273.15f) * 1.8f + 32f + activity.temperatureAdjustment;
                            tempStr = activity.df.format(temp) + "℉";
                        } else {
                            float temp = ((mhd[30] & 0xFF) + (mhd[31] & 0xFF) * 256) / 16.f - 273.15f + activity.temperatureAdjustment;
                            tempStr = activity.df.format(temp) + "℃";
                        }
                        // The box list, point and its text go to SVDraw together; globalPoint
                        // tells it whether the point is drawn.
                        activity.svDraw.drawForeHeadBox(arrayList, pointx, pointy, tempStr, activity.globalPoint);
                        // The alarm runs before the voice prompt, and both see the same decoded
                        // list.
                        heatAlarm(arrayList, activity);
                        voiceBroadcast(arrayList, activity);
                    }
                    break;
                case 3://点测温
                    byte[] data = (byte[]) msg.obj;

                    // Layout: bytes 0-1 temperature in sixteenths of a kelvin, 2-3 x, 4-5 y, all
                    // little-endian.
                    if (data == null || data.length != 6) {
                        return;
                    }
                    int x = (data[2] & 0xFF) + (data[3] & 0xFF) * 256;
                    int y = (data[4] & 0xFF) + (data[5] & 0xFF) * 256;
                    String tempStr = "";
                    if (activity.temperatureUnit == 1) {
                        float temp = (((data[0] & 0xFF) + (data[1] & 0xFF) * 256) / 16.f - 273.15f) * 1.8f + 32f + activity.temperatureAdjustment;
                        tempStr = activity.df.format(temp) + "℉";
                    } else {
                        float temp = ((data[0] & 0xFF) + (data[1] & 0xFF) * 256) / 16.f - 273.15f + activity.temperatureAdjustment;
                        tempStr = activity.df.format(temp) + "℃";
                    }
                    activity.svDraw.setTemp(tempStr, x, y);

                    break;
                default:
                    break;
            }
        }

        /**
         * Plays at most one prompt per intervalTime seconds after an abnormal prompt; example:
         * intervalTime 2 blocks new prompts for 2000 ms after the last one.
         */
        private void voiceBroadcast(ArrayList<ForeheadBean> arrayList, MainActivity activity) {
            if (activity == null || arrayList == null) {
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // lastTimeMills changes only when an abnormal prompt fires, so normal prompts are not
            // delayed by it and can play again as soon as the player is idle.
            if (currentTimeMillis - lastTimeMills < activity.intervalTime * 1000) {
                return;
            }


            // With both switches on, only items flagged 1 cause a prompt, and nothing is said for
            // frames that have none.
            if (activity.alarmWarning && activity.alarmBroadcast) {
                for (int i = 0; i < arrayList.size(); i++) {
                    int flags = arrayList.get(i).getFlags();
                    if (flags == 1) {
                        lastTimeMills = System.currentTimeMillis();
                        if (!activity.mediaNomalPlayer.isPlaying()) {
                            activity.playAbnormal();
                        }
                        return;
                    }
                }
            } else {
                // With broadcast on and the warning switch off, a flagged item gives the abnormal
                // prompt and any other frame, even an empty one, gives the normal prompt.
                if (activity.alarmBroadcast) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        int flags = arrayList.get(i).getFlags();
                        if (flags == 1) {
                            lastTimeMills = System.currentTimeMillis();
                            if (!activity.mediaNomalPlayer.isPlaying()) {
                                activity.playAbnormal();
                            }
                            return;
                        }
                    }

                    if (!activity.mediaNomalPlayer.isPlaying()) {
                        activity.playNormal();
                    }

                }
            }
        }

        /**
         * 高温报警
         */
        private void heatAlarm(ArrayList<ForeheadBean> arrayList, MainActivity activity) {
            if (activity == null || arrayList == null) {
                return;
            }


            // The first item at or above the lower threshold decides. Example: with min 37.3 and
            // max 42, a reading of 38.0 sounds and shows the banner, and 45.0 shows the banner
            // with no sound.
            if (activity.alarmEnable) {
                for (int i = 0; i < arrayList.size(); i++) {
                    float temper = arrayList.get(i).getTemper();
                    if (temper >= activity.minAlarmTemperature) {
                        if (temper <= activity.maxAlarmTemperature) {
                            if (!activity.mediaPlayer.isPlaying()) {
                                activity.play();
                            }
                        } else {
                            // Above the upper bound the sound is stopped, but the banner below is
                            // still shown.
                            if (activity.mediaPlayer.isPlaying()) {
                                activity.mediaPlayer.stop();
                            }
                        }
                        // The animation and red background are started only when the banner is
                        // hidden, so every frame does not restart the blink.
                        if (!activity.tvCallPolice.isShown()) {
                            activity.tvCallPolice.setAnimation(activity.alphaAnimation);
                            activity.alphaAnimation.start();
                            activity.tvCallPolice.setBackgroundResource(R.color.red_color);
                            activity.tvCallPolice.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                }
                // When no item reaches the threshold, the sound, blink and banner are all cleared.
                if (activity.tvCallPolice.isShown()) {
                    activity.mediaPlayer.stop();
                    activity.alphaAnimation.cancel();
                    activity.tvCallPolice.setVisibility(View.GONE);
                }

            } else {
                // Turning alarms off clears a banner that is showing at once.
                if (activity.tvCallPolice.isShown()) {
                    activity.mediaPlayer.stop();
                    activity.alphaAnimation.cancel();
                    activity.tvCallPolice.setVisibility(View.GONE);
                }
            }

        }


    }

    /**
     * Saves a capture of the camera view when a box is flagged, at most once every 1500 ms, on the
     * thread pool, and puts it at the head of the thumbnail list.
     */
    @SuppressLint("CheckResult")
    private void screenshot(ArrayList<ForeheadBean> arrayList) {
        if (arrayList == null) {
            return;
        }
        String temperature = "";
        int flags = 0;
        // After the loop, flags holds 1 when an item has flags 1, else the last item's flags; it
        // stays 0 for an empty list.
        for (int i = 0; i < arrayList.size(); i++) {
            flags = arrayList.get(i).getFlags();
            if (flags == 1) {
                temperature = arrayList.get(i).getTemp();
                break;
            }
        }
        // Ends here unless flags is non-zero, so frames with no flagged box cost no capture.
        if (flags == 0) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();

        // Example: frames at 0 ms, 1000 ms and 1600 ms give captures at 0 and 1600 only.
        if (currentTimeMillis - lastScreenshotTime > 1500) {
            lastScreenshotTime = System.currentTimeMillis();

            if (fixedThreadPool != null) {
                String finalTemperature = temperature;
                fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is taken on the worker thread, so it shows the view at the
                        // time this task runs.
                        Bitmap bitmap = ScreenShott.getInstance().takeScreenShotOfTextureView(cameraView);

                        try {
                            if (mediaStorageDirectory != null) {
                                long currentTimeMillis = System.currentTimeMillis();
                                CharSequence data = DateFormat.format("yyyy-MM-dd", currentTimeMillis);
                                CharSequence minute = DateFormat.format("HH:mm:ss", currentTimeMillis);
                                // Day folder named yyyy-MM-dd under the storage directory, the
                                // layout that buildAlbumSrc and initData read back.
                                String name = mediaStorageDirectory + File.separator + data;
                                File file = ScreenShott.getInstance().saveScreenshotToPicturesFolder(MainActivity.this, bitmap, new File(name), finalTemperature + "   " + minute);
                                AlbumBean albumBean = new AlbumBean();
                                albumBean.name = finalTemperature + "   " + minute;
                                albumBean.path = file.getPath();
                                // The list is changed on the UI thread, where sortList also
                                // rebuilds it, and is kept to six newest entries to match the six
                                // thumbnail slots.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        albumBeanList.add(0, albumBean);
                                        if (albumBeanList.size() > 6) {
                                            albumBeanList = new ArrayList<>(albumBeanList.subList(0, 6));
                                        }
                                        setData(albumBeanList);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings may have changed, so they are reloaded and applied to the camera.
        if (resultCode == 103) {
            resetSet();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the thumbnails from disk, so captures added or removed while away are shown.
        initData();

    }

    /**
     * Reloads every stored setting; values that affect the camera and the alarms are applied only
     * while the camera is open, so they stay unchanged until it connects.
     */
    private void resetSet() {
        int storedLanguage = sharedPreferences.getInt("language", 0);
        // Locale and labels change only when the stored language differs: 1 selects US English and
        // any other value Simplified Chinese.
        if (language != storedLanguage) {
            language = storedLanguage;
            if (language == 1) {
                setLocale(Locale.US);
            } else {
                setLocale(Locale.SIMPLIFIED_CHINESE);
            }
        }
        mediaStorageDirectory = sharedPreferences.getString("filePath", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "MHT2");
        volume = sharedPreferences.getInt("volume", 10);
        // Sets the music stream volume to the stored level (default 10) and plays the system
        // feedback sound.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);

        // The store holds the shown totals (onStop). While the camera is open its running count
        // is already in them, so the baselines are reloaded only when it is closed.
        if (mCameraHelper == null || !mCameraHelper.isCameraOpened()) {
            tolface = sharedPreferences.getInt("tolface", 0);
            tolAlmface = sharedPreferences.getInt("tolAlmface", 0);
        }


        // Camera settings: pseudocolor mapping, mirroring, regions, frame mode, detection
        // parameters and alarm thresholds.
        if (mCameraHelper != null && mCameraHelper.isCameraOpened()) {
            int pcColor = sharedPreferences.getInt("pcColor", 1);

            mCameraHelper.setPseudocolorMappingSwitch(pcColor);
            boolean aboutMirror = sharedPreferences.getBoolean("aboutMirror", true);

            // Mirroring flips the camera view and the drawing layer together, and setScaleXX tells
            // SVDraw about the flip so overlays stay over the image.
            if (aboutMirror) {
                cameraView.setScaleX(-1);
                svDraw.setScaleX(-1);
                svDraw.setScaleXX(-1);
            } else {
                cameraView.setScaleX(1);
                svDraw.setScaleX(1);
                svDraw.setScaleXX(1);
            }
            // Regions are reapplied after mirroring is set, so SVDraw gets them with the current
            // orientation.
            setRegion();

            globalPoint = sharedPreferences.getBoolean("globalPoint", false);
            // globalPoint selects frame mode 0, otherwise mode 1; the same flag is passed to
            // SVDraw's point drawing.
            if (globalPoint) {
                mCameraHelper.openCameraFram(0);
            } else {
                mCameraHelper.openCameraFram(1);
            }


            float tolerance = sharedPreferences.getFloat("tolerance", -0.45f);
            float scale = sharedPreferences.getFloat("scale", 2.5f);

            mCameraHelper.setDetectParameters(tolerance, scale);
            alarmEnable = sharedPreferences.getBoolean("alarmEnable", true);

            maxAlarmTemperature = sharedPreferences.getFloat("maxAlarmTemperature", 42f);

            minAlarmTemperature = sharedPreferences.getFloat("MinAlarmTemperature", 37.3f);
            // Only the lower threshold is sent to the camera; the upper bound is checked in
            // heatAlarm alone.
            mCameraHelper.setAlertThreshold(minAlarmTemperature);

            intervalTime = sharedPreferences.getInt("intervalTime", 2);

            alarmBroadcast = sharedPreferences.getBoolean("alarmBroadcast", true);


            alarmWarning = sharedPreferences.getBoolean("alarmWarning", true);

            temperatureAdjustment = sharedPreferences.getFloat("temperatureAdjustment", 0);

            sharedPreferences.getInt("bodyTemperatureMode", 1);

            pointMeasureTime = sharedPreferences.getInt("pointMeasureTime", 3);

            temperatureUnit = sharedPreferences.getInt("temperatureUnit", 0);//0：℃ 1：℉
        }


    }

    /**
     * Change the UI language
     *
     * @param locale Locale
     */

    public void setLocale(final Locale locale) {
        final Resources resources = getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Updates the app resources to the new locale, then sets again the labels of views that
        // were already bound.
        resources.updateConfiguration(config, dm);
        textView1.setText(R.string.detect_num);
        textView2.setText(R.string.warning);
        tvSet.setText(R.string.set);
        tvHelp.setText(R.string.help);
        btnMore.setText(R.string.more);
        tvTip.setText(R.string.plu_in_device);
    }

    /**
     * 设置区域
     */
    private void setRegion() {
        // Reads both regions and their switches from preferences, sends the enabled ones to the
        // camera and always gives both to SVDraw to draw or hide.
        roiEnable = sharedPreferences.getBoolean("roiEnable", false);
        boolean roiVisible = sharedPreferences.getBoolean("roiVisible", true);
        shieldEnable = sharedPreferences.getBoolean("shieldEnable", false);
        boolean shieldVisible = sharedPreferences.getBoolean("shieldVisible", true);
        int regionShieldX1 = sharedPreferences.getInt("regionShieldX1", 0);
        int regionShieldY1 = sharedPreferences.getInt("regionShieldY1", 0);
        int regionShieldX2 = sharedPreferences.getInt("regionShieldX2", 0);
        int regionShieldY2 = sharedPreferences.getInt("regionShieldY2", 0);
        int regionX1 = sharedPreferences.getInt("regionX1", 0);
        int regionY1 = sharedPreferences.getInt("regionY1", 0);
        // With no stored region, the region of interest defaults to corners (0,0) and (255,191).
        int regionX2 = sharedPreferences.getInt("regionX2", 255);
        int regionY2 = sharedPreferences.getInt("regionY2", 191);

        // Clears the camera's regions first, so a region switched off in settings is no longer
        // applied.
        mCameraHelper.resetROI();
        if (roiEnable) {
            // The camera takes coordinates row first, so each corner is passed as (y, x).
            mCameraHelper.setInterestedRegion(regionY1, regionX1, regionY2, regionX2);
        }
        svDraw.setReigon(roiVisible, regionX1, regionY1, regionX2, regionY2);

        if (shieldEnable) {
            mCameraHelper.setUninterestedRegion(regionShieldY1, regionShieldX1, regionShieldY2, regionShieldX2);
        }
        svDraw.setReigonShield(shieldVisible, regionShieldX1, regionShieldY1, regionShieldX2, regionShieldY2);
    }


    /**
     * reset returns the player to its idle state so a new data source can be set on every alarm; a
     * failure is logged and the sound is skipped.
     */
    private void play() {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(alarmFd.getFileDescriptor(), alarmFd.getStartOffset(), alarmFd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same player as playAbnormal; reset stops whatever prompt it was playing.
     */
    private void playNormal() {
        try {
            mediaNomalPlayer.reset();
            mediaNomalPlayer.setDataSource(normalFd.getFileDescriptor(), normalFd.getStartOffset(), normalFd.getLength());
            mediaNomalPlayer.prepare();
            mediaNomalPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void playAbnormal() {
        try {
            mediaNomalPlayer.reset();
            mediaNomalPlayer.setDataSource(abnormalFd.getFileDescriptor(), abnormalFd.getStartOffset(), abnormalFd.getLength());
            mediaNomalPlayer.prepare();
            mediaNomalPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Lists the .jpg files in each day folder, groups them by local day on an io thread, then
     * sortList shows the six newest.
     */
    private void initData() {
        // Cleared before the rebuild so a restart does not add the groups twice.
        mData.clear();
        TaHelper.getInstance().setSrcFiles(buildAlbumSrc());
        List<File> files = TaHelper.getInstance().getSrcFiles();
        if (files == null) {
            return;
        }
        Observable.fromIterable(files)
                .flatMapIterable(new Function<File, Iterable<File>>() {
                    @Override
                    public Iterable<File> apply(File file) throws Exception {
                        // If a folder cannot be listed, requireNonNull throws, the stream ends
                        // with an error and the subscriber gets a null list, so no thumbnails are
                        // added.
                        return Arrays.asList(Objects.requireNonNull(file.listFiles()));
                    }
                })
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(File file) throws Exception {
                        return file.getName().endsWith(".jpg");
                    }
                })
                .map(new Function<File, AlbumBean>() {
                    @Override
                    public AlbumBean apply(File file) throws Exception {
                        Date date = FileUtil.parseDate(file);
                        // Truncates the file date to local midnight so all photos from one day
                        // share the same date key. calendar is reused across items because collect
                        // consumes them one at a time.
                        calendar.setTime(date);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        AlbumBean albumBean = new AlbumBean();
                        // lastModified orders the thumbnails in sortList, and the day-truncated
                        // date is the grouping key.
                        albumBean.lastModified = file.lastModified();
                        albumBean.date = calendar.getTime().getTime();
                        albumBean.path = file.getAbsolutePath();
                        String name = file.getName();
                        // The display name is the file name without the .jpg part; a name without
                        // it leaves name unset.
                        if (!TextUtils.isEmpty(name) && name.contains(".jpg")) {
                            albumBean.name = file.getName().substring(0, name.indexOf(".jpg"));
                        }
                        return albumBean;
                    }
                })
                .collect(new Callable<List<TimeBean>>() {
                    @Override
                    public List<TimeBean> call() throws Exception {
                        return new ArrayList<>();
                    }
                }, new BiConsumer<List<TimeBean>, AlbumBean>() {
                    @Override
                    public void accept(List<TimeBean> albumItemList, AlbumBean photo) throws Exception {
                        TimeBean folder = new TimeBean();
                        folder.setDate(photo.date);
                        // indexOf uses TimeBean's equals to find an existing group for the same
                        // date; a new group is added when none is found.
                        int index = albumItemList.indexOf(folder);
                        if (index >= 0) {
                            albumItemList.get(index).itemList.add(photo);
                        } else {
                            folder.itemList.add(photo);
                            albumItemList.add(folder);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BiConsumer<List<TimeBean>, Throwable>() {
                    @Override
                    public void accept(List<TimeBean> albumItemList, Throwable throwable) throws Exception {
                        // On error the list is null and mData stays empty.
                        if (albumItemList != null) {
                            mData.addAll(albumItemList);
                            sortList();
                        }
                    }
                });


    }

    /**
     * Creates the storage folder if needed and returns only its direct subfolders; an unreadable
     * folder gives an empty list.
     */
    public List<File> buildAlbumSrc() {
        File file = new File(mediaStorageDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] files = file.listFiles();
        if (files != null) {
            List<File> list = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    list.add(files[i]);
                }
            }
            return list;
        }

        return new ArrayList<>();
    }

    /**
     * At most six newest captures, shown in the thumbnail slots; changed only on the UI thread.
     */
    private List<AlbumBean> albumBeanList = new ArrayList<>();


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void sortList() {
        // Runs on the UI thread because it replaces albumBeanList and touches views, while
        // initData calls it from an io thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                albumBeanList.clear();
                for (int i = 0; i < mData.size(); i++) {

                    List<AlbumBean> itemList = mData.get(i).getItemList();
                    if (itemList == null || itemList.size() == 0) {
                        continue;
                    }

                    albumBeanList.addAll(itemList);

                }
                Collections.sort(albumBeanList, new Comparator<AlbumBean>() {
                    @Override
                    public int compare(AlbumBean a, AlbumBean b) {
                        long aLong = a.lastModified;
                        long bLong = b.lastModified;

                        // Newest first: a larger lastModified sorts earlier, for example 2000
                        // before 1000.
                        return (aLong > bLong) ? -1 : ((aLong == bLong) ? 0 : 1);
                    }
                });

                // Keeps six entries, one for each thumbnail slot.
                if (albumBeanList.size() > 6) {
                    albumBeanList = new ArrayList<>(albumBeanList.subList(0, 6));
                }
                setData(albumBeanList);
            }
        });


    }

    private void setData(List<AlbumBean> list) {
        // With fewer than six entries every slot is cleared first, so slots beyond the list show
        // no stale image; with six or more each slot is overwritten anyway.
        if (list == null || list.size() < 6) {
            tvTime1.setText("");
            tvTime2.setText("");
            tvTime3.setText("");
            tvTime4.setText("");
            tvTime5.setText("");
            tvTime6.setText("");
            playImage(ivPicture, "");
            playImage(ivPicture2, "");
            playImage(ivPicture3, "");
            playImage(ivPicture4, "");
            playImage(ivPicture5, "");
            playImage(ivPicture6, "");
        }

        if (list == null) {
            return;
        }
        // Example: a list of three fills slots one to three, and four to six stay blank.
        for (int i = 0; i < list.size(); i++) {
            AlbumBean albumBean = list.get(i);
            String path = albumBean.getPath();
            String name = albumBean.getName();
            if (i == 0) {
                tvTime1.setText(name);
                playImage(ivPicture, path);
            } else if (i == 1) {
                tvTime2.setText(name);
                playImage(ivPicture2, path);
            } else if (i == 2) {
                tvTime3.setText(name);
                playImage(ivPicture3, path);

            } else if (i == 3) {
                tvTime4.setText(name);
                playImage(ivPicture4, path);

            } else if (i == 4) {
                tvTime5.setText(name);
                playImage(ivPicture5, path);

            } else if (i == 5) {
                tvTime6.setText(name);
                playImage(ivPicture6, path);

            }
        }
    }

    /**
     * Each image is sized to 100x140 through requestOptions; setData passes an empty path to blank
     * a slot, and a failed load shows default_icon.
     */
    private void playImage(ImageView iv, String path) {
        Glide.with(iv).load(path).apply(requestOptions).error(R.mipmap.default_icon).into(iv);
    }


    /**
     * Set in initView and set to null in onDestroy after shutdown.
     */
    private ExecutorService fixedThreadPool;
    /**
     * Time of the last capture, for screenshot's 1500 ms limit.
     */
    private long lastScreenshotTime;
    /**
     * Blink animation for the alarm banner, built in initPlay and cancelled whenever the banner is
     * hidden.
     */
    private AlphaAnimation alphaAnimation;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes an open camera before releasing the helper.
        if (mCameraHelper != null) {
            if (mCameraHelper.isCameraOpened()) {
                mCameraHelper.closeCamera();
            }
            mCameraHelper.release();
        }


        // The alarm player is stopped before release; the voice player is only released.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (mediaNomalPlayer != null) {
            mediaNomalPlayer.release();
        }
        // Asset descriptors are closed after both players are released, since the players read
        // from them.
        try {
            alarmFd.close();
            normalFd.close();
            abnormalFd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops the clock ticks, so no message 1 is posted after destroy.
        timer.cancel();
        // A frame still queued for the handler then skips the screenshot (see screenshot).
        fixedThreadPool.shutdown();
        fixedThreadPool = null;
    }
}
