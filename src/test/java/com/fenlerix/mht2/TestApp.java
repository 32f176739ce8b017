package com.fenlerix.mht2;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * The app under test. Robolectric's native graphics look up their java.nio classes on first use
 * of a buffer and abort the JVM when that lookup fails on a worker thread (Glide's, the
 * screenshot pool's), so a buffer is used once here, on the main thread, before the app starts
 * any.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        super.onCreate();
    }
}
