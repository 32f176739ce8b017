/*
 * Tests MainActivity against a camera registered in Robolectric's UsbManager. Frames are fed
 * through UVCCameraHelper.deliverFrame, and the tests read back text views, preferences, overlay
 * pixels, SVDraw's box labels and the MediaPlayers the screen creates. setUp records players in
 * creation order, so tests take the alarm from index 0 and the voice from index 1, and it maps
 * asset descriptors to data sources that can be compared. deliver and broadcast idle the main
 * looper so that posted UI updates are applied before any assertion.
 */
package com.fenlerix.mht2.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.fenlerix.mht2.Prefer.FastSharedPreferences;
import com.fenlerix.mht2.R;
import com.fenlerix.mht2.TestCamera;
import com.fenlerix.mht2.ShadowBitmapSurfaceView;
import com.fenlerix.mht2.bean.ForeheadBean;
import com.fenlerix.mht2.view.SVDraw;
import com.jiangdg.usbcamera.UVCCameraHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The main screen with the camera stand-in playing the device: each feature, then the frame rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    /**
     * Box colours as read on the overlay at x 50.
     */
    private static final int RED = 0xFFE53935, GREEN = 0xFF00C853;
    private Application app;
    private UsbManager usb;
    private UsbDevice device;
    private FastSharedPreferences store;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every clip reports 2000 ms; the voice test idles 2100 ms so that a clip has ended.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Asset descriptors become "asset@offset", so a clip opened by clip() equals the one the
        // screen set on its player.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        store = FastSharedPreferences.get("mht");
        usb = app.getSystemService(UsbManager.class);
        device = TestCamera.device();
    }

    /** Starts the main screen with the camera plugged in and permitted. */
    private ActivityController<MainActivity> start() {
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** A 340-byte frame; each slot is {row, col, rows, cols, raw temperature, flags}. */
    private static byte[] frame(int people, int warnings, int[]... slots) {
        ByteBuffer b = ByteBuffer.allocate(340).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort(0, (short) slots.length).putInt(4, people).putInt(8, warnings);
        for (int i = 0; i < slots.length; i++) {
            b.put(20 + 32 * i, (byte) 1).putShort(42 + 32 * i, (short) slots[i][5]);
            for (int k = 0; k < 5; k++) b.putShort(22 + 32 * i + 2 * k, (short) slots[i][k]);
        }
        return b.array();
    }

    private static int[] slot(int raw, int flags) {
        // Every slot has the same geometry, so only the raw temperature and the flags vary.
        return new int[]{100, 0, 50, 255, raw, flags};
    }

    private static void deliver(byte[] frame) {
        UVCCameraHelper.getInstance().deliverFrame(frame);
        shadowOf(getMainLooper()).idle();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device));
        shadowOf(getMainLooper()).idle();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(MainActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @SuppressWarnings("unchecked")
    private static List<String> labels(MainActivity a) throws Exception {
        // Reads SVDraw's private box list by reflection, so renaming that field breaks this
        // helper.
        Field boxes = SVDraw.class.getDeclaredField("foreheadBeanArrayList");
        boxes.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (ForeheadBean b : (List<ForeheadBean>) boxes.get(a.findViewById(R.id.sv_draw))) out.add(b.getTemp());
        return out;
    }

    private static int pixel(MainActivity a, int y) {
        // Zero means nothing is drawn at that point.
        return ((ShadowBitmapSurfaceView) Shadow.extract(a.findViewById(R.id.sv_draw))).getBitmap().getPixel(50, y);
    }

    private static String photo(int i) {
        // For example, i = 3 gives "37.3℃   10:00:03".
        return "37." + i + "℃   10:00:0" + i;
    }

    private DataSource clip(String asset) throws Exception {
        try (AssetFileDescriptor fd = app.getAssets().openFd(asset)) {
            return DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void clockAndCountersShowStoredBaselinePlusFrameAndAreSavedOnStop() throws Exception {
        store.edit().putInt("tolface", 5).putInt("tolAlmface", 2).apply();
        long before = System.currentTimeMillis();
        var c = start();
        assertEquals("5", text(c.get(), R.id.tv_total_flow));
        assertEquals("2", text(c.get(), R.id.tv_Warning));
        waitFor(() -> !text(c.get(), R.id.tv_time).isEmpty());
        String clock = text(c.get(), R.id.tv_time), format = "dd/MM/yyyy  HH:mm";
        // The minute may change between before and now, so either minute is accepted.
        assertTrue(clock, List.of(DateFormat.format(format, before).toString(),
                DateFormat.format(format, System.currentTimeMillis()).toString()).contains(clock));

        // 5 + 3 = 8 people and 2 + 1 = 3 warnings.
        deliver(frame(3, 1));
        assertEquals("8", text(c.get(), R.id.tv_total_flow));
        assertEquals("3", text(c.get(), R.id.tv_Warning));
        c.pause().stop();
        assertEquals(8, store.getInt("tolface", 0));
        assertEquals(3, store.getInt("tolAlmface", 0));
        c.restart();
        // After this result and resume, the same frame still gives 8 and 3, not 11 and 4.
        c.get().onActivityResult(101, 103, null);
        c.resume();
        deliver(frame(3, 1));
        assertEquals("8", text(c.get(), R.id.tv_total_flow));
        assertEquals("3", text(c.get(), R.id.tv_Warning));
        c.pause().stop();
        // A fresh activity starts from the saved 8 and 3.
        MainActivity next = start().get();
        assertEquals("8", text(next, R.id.tv_total_flow));
        assertEquals("3", text(next, R.id.tv_Warning));
    }

    @Test
    public void attachAsksOnceConnectsWithStoredSettingsAndDetachBringsTipBack() {
        // X1 10, Y1 20, X2 100, Y2 90 must reach the camera as {20, 10, 90, 100}, y before x.
        store.edit().putInt("pcColor", 3).putBoolean("aboutMirror", false).putBoolean("roiEnable", true)
                .putInt("regionX1", 10).putInt("regionY1", 20).putInt("regionX2", 100).putInt("regionY2", 90)
                .putBoolean("globalPoint", true).putFloat("tolerance", 0.9f).putFloat("scale", 1.5f)
                .putFloat("MinAlarmTemperature", 37.5f).apply();
        MainActivity a = start().get();
        UVCCameraHelper camera = UVCCameraHelper.getInstance();
        assertEquals(View.GONE, shown(a, R.id.tv_tip));
        assertEquals(3, camera.getPseudocolor());
        // With aboutMirror off, scaleX stays 1.
        assertEquals(1f, a.findViewById(R.id.camera_view).getScaleX(), 0f);
        assertArrayEquals(new int[]{20, 10, 90, 100}, camera.getInterestedRegion());
        assertNull(camera.getUninterestedRegion());
        assertEquals(0, camera.getFrameMode());
        assertArrayEquals(new float[]{0.9f, 1.5f}, camera.getDetectParameters(), 0f);
        assertEquals(37.5f, camera.getAlertThreshold(), 0f);

        // A repeated attach while connected keeps pseudocolour 3; the stored 5 applies only after
        // detach and reattach.
        store.edit().putInt("pcColor", 5).apply();
        broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        assertEquals(3, camera.getPseudocolor());
        // 4900 / 16 − 273.15 = 33.1 ℃, below the 37.5 threshold, gives a green box.
        deliver(frame(0, 0, slot(4900, 0)));
        assertEquals(GREEN, pixel(a, 319));

        // The device is removed before the broadcast; the detach shows the tip, clears the overlay
        // and toasts a failed connection.
        shadowOf(usb).removeUsbDevice(device);
        broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED);
        assertEquals(View.VISIBLE, shown(a, R.id.tv_tip));
        assertEquals(0, pixel(a, 319));
        assertEquals(app.getString(R.string.device_connection_failed), ShadowToast.getTextOfLatestToast());

        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        assertEquals(View.GONE, shown(a, R.id.tv_tip));
        assertEquals(5, camera.getPseudocolor());
    }

    @Test
    public void frameSlotsBecomeLabelledBoxesOnTheOverlay() throws Exception {
        MainActivity a = start().get();
        // 4964 gives 37.1 ℃ and 4900 gives 33.1 ℃; the flagged box reads red and the unflagged one
        // green.
        deliver(frame(2, 1, slot(4964, 1), new int[]{10, 0, 40, 255, 4900, 0}));
        assertEquals(List.of("37.1℃", "33.1℃"), labels(a));
        assertEquals(RED, pixel(a, 319));
        assertEquals(GREEN, pixel(a, 106));
    }

    @Test
    public void hotTargetRaisesAlarmUntilAFrameWithoutOneOrStop() throws Exception {
        store.edit().putFloat("MinAlarmTemperature", 37f).putFloat("maxAlarmTemperature", 38f).apply();
        var c = start();
        MediaPlayer alarm = players.get(0);
        // 37.1 ℃ lies between 37 and 38, so the banner shows and the alarm plays 6175.wav.
        deliver(frame(1, 0, slot(4964, 0)));
        assertEquals(View.VISIBLE, shown(c.get(), R.id.tv_call_police));
        assertTrue(alarm.isPlaying());
        assertEquals(clip("6175.wav"), shadowOf(alarm).getDataSource());

        // A frame whose only target is 33.1 ℃ hides the banner and stops the sound.
        deliver(frame(1, 0, slot(4900, 0)));
        assertEquals(View.GONE, shown(c.get(), R.id.tv_call_police));
        assertFalse(alarm.isPlaying());

        deliver(frame(1, 0, slot(4964, 0)));
        // Stopping the activity also ends a running alarm.
        c.pause().stop();
        assertEquals(View.GONE, shown(c.get(), R.id.tv_call_police));
        assertFalse(alarm.isPlaying());
    }

    @Test
    public void voiceAnnouncesNormalThenAbnormalOncePerInterval() throws Exception {
        store.edit().putBoolean("alarmWarning", false).putInt("intervalTime", 60).apply();
        start();
        MediaPlayer voice = players.get(1);
        deliver(frame(1, 0, slot(4900, 0)));
        assertTrue(voice.isPlaying());
        assertEquals(clip("normal.wav"), shadowOf(voice).getDataSource());

        // 2100 ms outlasts the 2000 ms clip.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        deliver(frame(1, 1, slot(4964, 1)));
        assertTrue(voice.isPlaying());
        assertEquals(clip("abnormal.wav"), shadowOf(voice).getDataSource());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        // A second abnormal frame within the 60 interval plays nothing.
        deliver(frame(1, 1, slot(4964, 1)));
        assertFalse(voice.isPlaying());
    }

    @Test
    public void flaggedTargetSavesScreenshotIntoTheStripOfSixNewest() throws Exception {
        // The default album folder, since no filePath is stored here.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MHT2");
        File old = new File(album, "2024-05-01");
        assertTrue(old.mkdirs());
        for (int i = 1; i <= 7; i++) {
            File photo = new File(old, photo(i) + ".jpg");
            // Photo i is modified at i million ms, so photo(7) is newest.
            assertTrue(photo.createNewFile() && photo.setLastModified(1_000_000L * i));
        }
        MainActivity a = start().get();
        int[] strip = {R.id.tv_time1, R.id.tv_time2, R.id.tv_time3, R.id.tv_time4, R.id.tv_time5, R.id.tv_time6};
        waitFor(() -> !text(a, R.id.tv_time6).isEmpty());
        for (int i = 0; i < 6; i++) assertEquals(photo(7 - i), text(a, strip[i]));

        long before = System.currentTimeMillis();
        File day = new File(album, DateFormat.format("yyyy-MM-dd", before).toString());
        // Two flagged frames in a row; the checks below expect only one file.
        deliver(frame(1, 1, slot(4964, 1)));
        deliver(frame(1, 1, slot(4964, 1)));
        waitFor(() -> day.list() != null && day.list().length == 1);
        String name = day.list()[0];
        // The name is the temperature, three spaces and HH:mm:ss; the second at either end of the
        // window is accepted.
        assertTrue(name, List.of("37.1℃   " + DateFormat.format("HH:mm:ss", before) + ".jpg",
                "37.1℃   " + DateFormat.format("HH:mm:ss", System.currentTimeMillis()) + ".jpg").contains(name));
        waitFor(() -> name.equals(text(a, R.id.tv_time1) + ".jpg"));
        // The extra pause checks that no second screenshot appears late.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, day.list().length);
        // The new shot at the front moves photo(7) through photo(3) one place down and drops
        // photo(2).
        for (int i = 1; i < 6; i++) assertEquals(photo(8 - i), text(a, strip[i]));
    }

    @Test
    public void frameOfWrongLengthIsDroppedAndSlotWalkStopsAtBadSlotOrNumPoints() throws Exception {
        // The expected labels equal Celsius converted to Fahrenheit plus 0.5: 37.1 → 98.78 + 0.5 =
        // 99.28 → 99.3, 33.1 → 92.1, 38.1 → 101.1.
        store.edit().putInt("temperatureUnit", 1).putFloat("temperatureAdjustment", 0.5f).apply();
        MainActivity a = start().get();
        byte[] f = frame(1, 0, slot(4964, 0), slot(4900, 0), slot(4980, 0));
        deliver(f);
        assertEquals(List.of("99.3℉", "92.1℉", "101.1℉"), labels(a));
        // Low byte of the count short: 2 limits the walk to the first two slots.
        f[0] = 2;
        deliver(f);
        assertEquals(List.of("99.3℉", "92.1℉"), labels(a));
        f[0] = 3;
        // Restores the count to 3 but sets the byte after slot 1's marker at 52, so the walk stops
        // before slot 1 and only one label remains.
        f[53] = 1;
        deliver(f);
        assertEquals(List.of("99.3℉"), labels(a));

        // One byte short, so the frame is dropped: labels and total stay unchanged although it
        // claims 7 people.
        deliver(Arrays.copyOf(frame(7, 7, slot(4900, 0)), 339));
        assertEquals(List.of("99.3℉"), labels(a));
        assertEquals("1", text(a, R.id.tv_total_flow));
    }

    @Test
    public void alarmSoundsFromMinimumToMaximumAndAboveKeepsBannerOnly() throws Exception {
        // 4964 / 16 − 273.15 = 37.1, used as both minimum and maximum.
        float threshold = 4964 / 16f - 273.15f;
        store.edit().putFloat("MinAlarmTemperature", threshold).putFloat("maxAlarmTemperature", threshold).apply();
        MainActivity a = start().get();
        MediaPlayer alarm = players.get(0);
        deliver(frame(1, 0, slot(4964, 0)));
        assertTrue(alarm.isPlaying());
        // 4965 gives 37.1625 ℃, above the maximum: no sound, but the banner stays.
        deliver(frame(1, 0, slot(4965, 0)));
        assertFalse(alarm.isPlaying());
        assertEquals(View.VISIBLE, shown(a, R.id.tv_call_police));
    }
}
