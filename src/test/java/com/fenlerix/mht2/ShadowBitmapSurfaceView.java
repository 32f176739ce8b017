package com.fenlerix.mht2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A SurfaceView whose holder locks a Canvas on a bitmap of the view's size, so what is drawn on
 * the surface can be read back (Robolectric's holder locks no canvas).
 */
@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private final BitmapHolder holder = new BitmapHolder();
    private Bitmap bitmap;

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private class BitmapHolder extends FakeSurfaceHolder {
        @Override
        public Canvas lockCanvas() {
            int w = Math.max(1, view.getWidth());
            int h = Math.max(1, view.getHeight());
            if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }
    }
}
