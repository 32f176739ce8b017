// Stand-in for the USB thermal camera SDK: no device here. Attach, permission and detach follow the
// system's USB broadcasts and UsbManager; the helper keeps what the app last sent to the camera
// (getters for tests), and a run plays the device with deliverFrame / deliverPoint.
package com.jiangdg.usbcamera;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.widget.CameraViewInterface;

import java.util.ArrayList;

public class UVCCameraHelper {

    public static final String ACTION_USB_PERMISSION = "com.jiangdg.usbcamera.USB_PERMISSION";

    private static UVCCameraHelper instance;

    private Activity activity;
    private CameraViewInterface cameraView;
    private OnMyDevConnectListener listener;
    private UsbManager usbManager;
    private Context registeredContext;
    private volatile AbstractUVCCameraHandler.OnPreViewResultListener previewListener;
    private volatile UsbDevice openedDevice;
    private boolean previewing;

    private int pseudocolor = -1;
    private int frameMode = -1;
    private float[] detectParameters;
    private float alertThreshold;
    private int[] interestedRegion;
    private int[] uninterestedRegion;
    private int[] point;
    private int[] resolution;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null || listener == null) {
                return;
            }
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                listener.onAttachDev(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                if (device.equals(openedDevice)) {
                    closeCamera();
                    listener.onDisConnectDev(device);
                }
                listener.onDettachDev(device);
            } else if (ACTION_USB_PERMISSION.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    openCamera(device);
                } else {
                    listener.onConnectDev(device, false);
                }
            }
        }
    };

    public static synchronized UVCCameraHelper getInstance() {
        if (instance == null) {
            instance = new UVCCameraHelper();
        }
        return instance;
    }

    public interface OnMyDevConnectListener {
        void onAttachDev(UsbDevice device);

        void onDettachDev(UsbDevice device);

        void onConnectDev(UsbDevice device, boolean isConnected);

        void onDisConnectDev(UsbDevice device);
    }

    /**
     * The format is ignored in this stub, whereas the library's helper keeps it for the camera it
     * opens.
     */
    public void setDefaultFrameFormat(int format) {
    }

    public void initUSBMonitor(Activity activity, CameraViewInterface cameraView, OnMyDevConnectListener listener) {
        this.activity = activity;
        this.cameraView = cameraView;
        this.listener = listener;
        this.usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        // A new monitor starts with no camera open and no receiver of its own.
        registeredContext = null;
        openedDevice = null;
        previewing = false;
    }

    public void updateResolution(int width, int height) {
        resolution = new int[]{width, height};
    }

    public void setOnPreviewFrameListener(AbstractUVCCameraHandler.OnPreViewResultListener previewListener) {
        this.previewListener = previewListener;
    }

    public void registerUSB() {
        if (activity == null || registeredContext != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(ACTION_USB_PERMISSION);
        activity.registerReceiver(receiver, filter);
        registeredContext = activity;
        for (UsbDevice device : new ArrayList<>(usbManager.getDeviceList().values())) {
            if (listener != null) {
                listener.onAttachDev(device);
            }
        }
    }

    public void unregisterUSB() {
        if (registeredContext != null) {
            registeredContext.unregisterReceiver(receiver);
            registeredContext = null;
        }
    }

    public int getUsbDeviceCount() {
        return usbManager == null ? 0 : usbManager.getDeviceList().size();
    }

    public void requestPermission(int index) {
        if (usbManager == null || index < 0 || index >= getUsbDeviceCount()) {
            return;
        }
        UsbDevice device = new ArrayList<>(usbManager.getDeviceList().values()).get(index);
        if (usbManager.hasPermission(device)) {
            openCamera(device);
        } else {
            // The system adds the device and the answer to this intent, so it must stay mutable.
            Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(activity.getPackageName());
            int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
            usbManager.requestPermission(device, PendingIntent.getBroadcast(activity, 0, intent, flags));
        }
    }

    private void openCamera(UsbDevice device) {
        // Opening the camera starts its preview on the view, as the app expects on connect.
        openedDevice = device;
        previewing = true;
        if (listener != null) {
            listener.onConnectDev(device, true);
        }
    }

    public boolean isCameraOpened() {
        return openedDevice != null;
    }

    public void closeCamera() {
        openedDevice = null;
        previewing = false;
    }

    public void release() {
        unregisterUSB();
        listener = null;
        previewListener = null;
    }

    /**
     * Here only the preview flag follows whether a device is open, whereas the library's helper
     * starts its camera handler's preview on the view's surface texture.
     */
    public void startPreview(CameraViewInterface cameraView) {
        this.cameraView = cameraView;
        previewing = isCameraOpened();
    }

    public void stopPreview() {
        previewing = false;
    }

    public void setPoint(int row, int col) {
        point = new int[]{row, col};
    }

    public void resetROI() {
        interestedRegion = null;
        uninterestedRegion = null;
    }

    public void setInterestedRegion(int row1, int col1, int row2, int col2) {
        interestedRegion = new int[]{row1, col1, row2, col2};
    }

    public void setUninterestedRegion(int row1, int col1, int row2, int col2) {
        uninterestedRegion = new int[]{row1, col1, row2, col2};
    }

    public void setPseudocolorMappingSwitch(int pseudocolor) {
        this.pseudocolor = pseudocolor;
    }

    public void openCameraFram(int frameMode) {
        this.frameMode = frameMode;
    }

    public void setDetectParameters(float tolerance, float scale) {
        detectParameters = new float[]{tolerance, scale};
    }

    public void setAlertThreshold(float alertThreshold) {
        this.alertThreshold = alertThreshold;
    }

    // ------------------ playing the device (runs and tests) ---------------------------

    /** Hands a detection frame to the app's listener, as the open camera's callback would. */
    public void deliverFrame(byte[] mhd) {
        AbstractUVCCameraHandler.OnPreViewResultListener previewListener = this.previewListener;
        if (isCameraOpened() && previewListener != null) {
            previewListener.onMhd(mhd);
        }
    }

    /** Hands a point-temperature reply to the app's listener, as the open camera's callback would. */
    public void deliverPoint(byte[] reply) {
        AbstractUVCCameraHandler.OnPreViewResultListener previewListener = this.previewListener;
        if (isCameraOpened() && previewListener != null) {
            previewListener.onPoint(reply);
        }
    }

    // ------------------ what the app last sent ---------------------------

    public boolean isPreviewing() {
        return previewing;
    }

    public int getPseudocolor() {
        return pseudocolor;
    }

    public int getFrameMode() {
        return frameMode;
    }

    public float[] getDetectParameters() {
        return detectParameters;
    }

    public float getAlertThreshold() {
        return alertThreshold;
    }

    public int[] getInterestedRegion() {
        return interestedRegion;
    }

    public int[] getUninterestedRegion() {
        return uninterestedRegion;
    }

    public int[] getPoint() {
        return point;
    }

    public int[] getResolution() {
        return resolution;
    }
}
