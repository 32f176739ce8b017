/*
 * Drives MainActivity with the test camera registered, sending touch events straight to the SVDraw
 * overlay. It checks what reaches UVCCameraHelper, what is stored in the mht preferences and what
 * the overlay bitmap shows. The screen qualifier gives a 1024 × 768 overlay, so pixel coordinates
 * divide by 4 into sensor cells. The overlay is redrawn only when a frame arrives, so every pixel
 * check calls frame() first and reads the bitmap that ShadowBitmapSurfaceView keeps.
 */
package com.fenlerix.mht2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.MotionEvent;

import com.fenlerix.mht2.Prefer.FastSharedPreferences;
import com.fenlerix.mht2.activity.MainActivity;
import com.fenlerix.mht2.view.SVDraw;
import com.jiangdg.usbcamera.UVCCameraHelper;

import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Overlay of 1024 x 768 px: each sensor cell is 4 x 4 px. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1274dp-h828dp-land-mdpi")
public class PointAndRegionTest {
    private final UVCCameraHelper camera = UVCCameraHelper.getInstance();
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final FastSharedPreferences store = FastSharedPreferences.get("mht");
    private UsbDevice device;
    private MainActivity main;
    private SVDraw sv;

    @Before
    public void setUp() {
        // Every media source reports a 500 ms length.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        device = TestCamera.device();
    }

    @Test
    public void tapSendsItsCellAndTheReplyIsDrawnThereForThePointMeasureTime() throws Exception {
        // With pointMeasureTime at 1 the reply should stay drawn for about one second; the sleep
        // below checks that it is gone afterwards.
        store.edit().putInt("pointMeasureTime", 1).apply();
        start(true);
        tap(402, 302);
        // 402 / 4 = 100.5 and 302 / 4 = 75.5 truncate to {75, 100}, row first; the sent cell comes
        // from unmirrored coordinates even though the reply is drawn mirrored.
        int[] cell = camera.getPoint();
        assertArrayEquals(new int[]{75, 100}, cell);
        // 4964 / 16 K = 37.1 ℃, then the row and column the camera measured
        camera.deliverPoint(new byte[]{0x64, 0x13, (byte) cell[0], 0, (byte) cell[1], 0});
        idle();
        frame();
        // The expected overlay is drawn by hand: the target icon with its top-left 12 px up and
        // left of the mirrored tap point, and the orange 36 px label centred 24 px above it. The
        // real overlay must match it pixel for pixel.
        Bitmap expected = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(expected);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFF9800);
        paint.setTextSize(36);
        int x = 1024 - 402; // mirrored view (aboutMirror by default)
        canvas.drawBitmap(BitmapFactory.decodeResource(app.getResources(), R.mipmap.target), x - 12, 302 - 12, paint);
        canvas.drawText("37.1℃", x - paint.measureText("37.1℃") / 2, 302 - 24, paint);
        assertTrue(expected.sameAs(overlay()));

        // Once more than the one-second measure time has passed, the next frame clears the mark,
        // leaving a transparent pixel.
        Thread.sleep(1100);
        frame();
        assertEquals(0, overlay().getPixel(x, 302));
    }

    @Test
    public void roiButtonDragAndConfirmStoresSendsAndOutlinesTheRegion() {
        // The ROI outline has its own colour and sits 1 px inward, where the shield's offset is 0.
        drawConfirmAndCheckRegion(R.id.relative_ROI, "roiEnable", "region", camera::getInterestedRegion, 0xFF0D2B6B, 1);
    }

    @Test
    public void shieldButtonDragAndConfirmStoresSendsAndOutlinesTheShield() {
        drawConfirmAndCheckRegion(R.id.relative_ROS, "shieldEnable", "regionShield", camera::getUninterestedRegion, 0xFFFF4081, 0);
    }

    /**
     * Shared flow: with mirroring off and the feature enabled, dragging from (100, 80) to (500,
     * 400) and confirming must store 25, 20, 125, 100 (each coordinate / 4) as X1 Y1 X2 Y2 under
     * key, and send the same corners to the camera in y, x order. A second drawing that is
     * cancelled must turn drawing off and leave the stored region as it was.
     */
    private void drawConfirmAndCheckRegion(int button, String enable, String key, Supplier<int[]> sent, int color, int offset) {
        store.edit().putBoolean("aboutMirror", false).putBoolean(enable, true).apply();
        start(true);
        click(button);
        drag(100, 80, 500, 400);
        tap(507, 437); // confirm icon, below the drag's end
        assertArrayEquals(new int[]{25, 20, 125, 100}, stored(key));
        assertArrayEquals(new int[]{20, 25, 100, 125}, sent.get());
        assertFalse(sv.isDraw() || sv.isShieldDraw());
        frame();
        // Probes the top edge at x 300, shifted by the outline's offset.
        assertEquals(color, overlay().getPixel(300 + offset, 80 + offset));

        click(button);
        drag(200, 200, 300, 300);
        tap(233, 337); // cancel icon, left of the confirm icon
        assertFalse(sv.isDraw() || sv.isShieldDraw());
        assertArrayEquals(new int[]{25, 20, 125, 100}, stored(key));
    }

    @Test
    public void regionButtonsNeedTheOpenCameraAndExcludeEachOther() {
        start(false);
        for (int button : new int[]{R.id.relative_ROI, R.id.relative_ROS}) {
            ShadowToast.reset();
            click(button);
            // Without an open camera each button only shows the disconnect toast.
            assertEquals(app.getString(R.string.device_disconnect), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(sv.isDraw() || sv.isShieldDraw());

        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        idle();
        // With one region being drawn, the other button is refused with a toast; pressing the same
        // button again ends its drawing.
        click(R.id.relative_ROS);
        click(R.id.relative_ROI);
        assertEquals(app.getString(R.string.drawing_the_region), ShadowToast.getTextOfLatestToast());
        assertTrue(sv.isShieldDraw());
        assertFalse(sv.isDraw());
        click(R.id.relative_ROS);
        assertFalse(sv.isShieldDraw());
        click(R.id.relative_ROI);
        ShadowToast.reset();
        click(R.id.relative_ROS);
        assertEquals(app.getString(R.string.drawing_the_region), ShadowToast.getTextOfLatestToast());
        assertTrue(sv.isDraw());
        assertFalse(sv.isShieldDraw());
        click(R.id.relative_ROI);
        assertFalse(sv.isDraw());
    }

    @Test
    public void storedCellsRunFromTopLeftToBottomRightForEveryDragDirectionAndMirroredView() {
        // The same rectangle dragged from each of its four corners.
        int[][] drags = {{100, 80, 500, 400}, {500, 80, 100, 400}, {500, 400, 100, 80}, {100, 400, 500, 80}};
        for (boolean mirrored : new boolean[]{false, true}) {
            store.edit().putBoolean("aboutMirror", mirrored).apply();
            start(true);
            for (int[] d : drags) {
                // Clearing the store between drags also leaves roiEnable off, so the region is
                // stored but not sent.
                store.edit().clear().apply();
                click(R.id.relative_ROI);
                drag(d[0], d[1], d[2], d[3]);
                // the confirm icon sits below the right edge of the rectangle as drawn
                tap(mirrored ? 93 : 507, 437);
                assertArrayEquals(mirrored + " " + d[0] + "," + d[1],
                        new int[]{25, 20, 125, 100}, stored("region"));
                assertNull(camera.getInterestedRegion()); // roiEnable is off
            }
        }
    }

    /**
     * When asked, registers the device before the activity is built, so the screen starts with the
     * camera open; sv is fetched again for each new activity.
     */
    private void start(boolean withCamera) {
        if (withCamera) {
            shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        sv = main.findViewById(R.id.sv_draw);
    }

    /** A frame from the camera; the app redraws the overlay with it. */
    private void frame() {
        // 340 bytes is the frame length the screen accepts; an all-zero frame reports no targets.
        camera.deliverFrame(new byte[340]);
        idle();
    }

    /**
     * -1 marks a corner that was never stored.
     */
    private int[] stored(String key) {
        return new int[]{store.getInt(key + "X1", -1), store.getInt(key + "Y1", -1),
                store.getInt(key + "X2", -1), store.getInt(key + "Y2", -1)};
    }

    private Bitmap overlay() {
        return ((ShadowBitmapSurfaceView) Shadow.extract(sv)).getBitmap();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are 0 and there is no meta state; the event goes straight to
        // the overlay's dispatch.
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
