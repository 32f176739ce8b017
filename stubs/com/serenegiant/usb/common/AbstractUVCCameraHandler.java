// Stand-in for the USB thermal camera SDK: no device here; only holds the listener type through
// which the camera hands on its frames.
package com.serenegiant.usb.common;

public abstract class AbstractUVCCameraHandler {

    public interface OnPreViewResultListener {
        void onPreviewResult(byte[] data);

        void onMhd(byte[] data);

        void onPoint(byte[] data);
    }
}
