// Stand-in for the USB thermal camera SDK: no device here; a TextureView that keeps the preview's
// aspect ratio, reports its surface to the callback and, with no camera picture, gives a plain
// bitmap of its size.
package com.serenegiant.usb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Measuring trims the wider side only once a positive ratio is set, and the Surface made when the
 * texture appears is released and cleared after the destroy callback.
 */
public class UVCCameraTextureView extends TextureView implements CameraViewInterface {

    private double aspectRatio = -1;
    private Surface surface;

    public UVCCameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAspectRatio(double aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (aspectRatio <= 0 || width == 0 || height == 0) {
            return;
        }
        // Shrinks the longer side so the view keeps the preview's width / height.
        if (width > height * aspectRatio) {
            width = (int) (height * aspectRatio);
        } else {
            height = (int) (width / aspectRatio);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void setCallback(final Callback callback) {
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                callback.onSurfaceCreated(UVCCameraTextureView.this, surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                callback.onSurfaceChanged(UVCCameraTextureView.this, surface, width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                callback.onSurfaceDestroy(UVCCameraTextureView.this, surface);
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    /**
     * Unlike TextureView, whose getBitmap copies the texture's current picture, this stub returns
     * a new dark gray bitmap of the view's size, at least 1x1.
     */
    @Override
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }
}
