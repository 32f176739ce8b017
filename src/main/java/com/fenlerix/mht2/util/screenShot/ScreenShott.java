package com.fenlerix.mht2.util.screenShot;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.view.TextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the camera picture and saves it as a JPEG.
 */
public class ScreenShott {
    private static final ScreenShott instance = new ScreenShott();

    public static ScreenShott getInstance() {
        return instance;
    }

    public Bitmap takeScreenShotOfTextureView(TextureView view) {
        return view.getBitmap();
    }

    /**
     * Writes the bitmap to dir/name.jpg, creating dir first, and tells the media scanner.
     */
    public File saveScreenshotToPicturesFolder(Context context, Bitmap bitmap, File dir, String name) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file;
    }
}
