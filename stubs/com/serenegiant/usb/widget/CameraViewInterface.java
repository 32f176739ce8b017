// Stand-in for the USB thermal camera SDK: no device here; the view that shows the camera's
// picture, as the app uses it.
package com.serenegiant.usb.widget;

import android.view.Surface;

public interface CameraViewInterface {

    void setAspectRatio(double aspectRatio);

    void setCallback(Callback callback);

    interface Callback {
        void onSurfaceCreated(CameraViewInterface view, Surface surface);

        void onSurfaceChanged(CameraViewInterface view, Surface surface, int width, int height);

        void onSurfaceDestroy(CameraViewInterface view, Surface surface);
    }
}
