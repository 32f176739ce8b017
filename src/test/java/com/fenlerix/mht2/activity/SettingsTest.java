/*
 * Drives the settings screen and the main screen under Robolectric by clicking views, then reading
 * toasts, dialogs, popups, result codes and the "mht" SharedPreferences store that both screens
 * read and write. Robolectric gives each test a fresh application, so the store starts empty
 * unless a test seeds it. Each test seeds the store or edits fields, clicks through the click
 * helper and checks labels, stored keys and what a screen returned. mainWithCamera attaches a USB
 * device before MainActivity is built, so that the camera helper singleton reports an open camera.
 * The last test hands that helper a frame to reach main's alarm banner.
 */
package com.fenlerix.mht2.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.fenlerix.mht2.R;
import com.fenlerix.mht2.TestCamera;
import com.jiangdg.usbcamera.UVCCameraHelper;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Each test instance takes the application Robolectric built for it. The store is the file
     * both activities use, so whatever is seeded before an activity is built decides what it
     * shows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences store = app.getSharedPreferences("mht", Context.MODE_PRIVATE);

    @Test
    public void opensFromMainUnlessARegionIsDrawnAndShowsStoredValuesOrDefaults() {
        // apply() updates the in-memory map at once, so the SetActivity built later already sees
        // these keys.
        store.edit().putInt("pcColor", 2).putInt("temperatureUnit", 1)
                .putFloat("scale", 3.5f).putBoolean("aboutMirror", false).putString("filePath", "/sdcard/shots").apply();
        MainActivity main = mainWithCamera().get();
        // A ROI click first puts main into region drawing; while drawing, a settings click only
        // toasts and starts no activity.
        click(main.findViewById(R.id.relative_ROI));
        click(main.findViewById(R.id.relative_set));
        assertEquals(main.getString(R.string.drawing_the_region), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // A second ROI click leaves drawing mode, so the settings click now starts SetActivity for
        // result, with request code 101.
        click(main.findViewById(R.id.relative_ROI));
        click(main.findViewById(R.id.relative_set));
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        // Building SetActivity from the captured intent replays the launch. Seeded keys map to
        // labels: pcColor 2 shows rainbow and temperatureUnit 1 shows ℉. Unset keys show defaults:
        // 37.3 for the minimum alarm and simplified Chinese for the language.
        SetActivity set = Robolectric.buildActivity(SetActivity.class, started.intent).setup().get();
        assertEquals(set.getString(R.string.colours_rainbow), text(set, R.id.tv_pcolor));
        assertEquals("℉", text(set, R.id.tv_temperature_unit));
        assertEquals("3.5", text(set, R.id.et_scale));
        assertFalse(((Switch) set.findViewById(R.id.about_mirror_switch)).isChecked());
        assertEquals("/sdcard/shots", text(set, R.id.tv_file_name));
        assertEquals("37.3", text(set, R.id.et_min_alarm));
        assertEquals(set.getString(R.string.simplified_chinese), text(set, R.id.tv_language));
    }

    @Test
    public void popupsSetTheirLabels() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The item index chosen in each popup sets the label. Index 3 of the colours gives black
        // and white, index 1 of the units gives ℉, and index 1 of the languages gives English.
        pick(set, R.id.tv_pcolor, 3);
        assertEquals(set.getString(R.string.black_white), text(set, R.id.tv_pcolor));
        pick(set, R.id.tv_temperature_unit, 1);
        assertEquals("℉", text(set, R.id.tv_temperature_unit));
        pick(set, R.id.tv_language, 1);
        assertEquals("English", text(set, R.id.tv_language));
        pick(set, R.id.tv_body_temperature_mode, 2);
        assertEquals("49152", text(set, R.id.tv_body_temperature_mode));
    }

    @Test
    public void folderIsChosenAfterStoragePermissionElseToast() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The first click asks for both storage permissions through the RxPermissions fragment.
        // Answering "denied" by hand makes the screen toast and open no folder dialog.
        click(set.findViewById(R.id.ibtn_file));
        ((RxPermissions.PermissionsFragment) set.getFragmentManager().findFragmentByTag(RxPermissions.TAG))
                .onRequestPermissionsResult(RxPermissions.REQUEST_CODE, perms,
                        new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(set.getString(R.string.storage_permission_obtained), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With both permissions granted in the shadow, the click opens the folder dialog. Its
        // positive button picks the external storage root, which then fills the file label.
        shadowOf(set).grantPermissions(perms);
        click(set.findViewById(R.id.ibtn_file));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE));
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(folder, text(set, R.id.tv_file_name));

        // Clicking the label toasts the full chosen path.
        click(set.findViewById(R.id.tv_file_name));
        assertEquals(folder, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveRefusesAnEmptyFieldAndAnOutOfRangeValueThenWritesAValidForm() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        EditText minAlarm = set.findViewById(R.id.et_min_alarm);
        EditText interval = set.findViewById(R.id.et_interval_time);
        // An empty minimum-alarm field stops the save with its own toast before anything is
        // written.
        minAlarm.setText("");
        click(set.findViewById(R.id.tv_save));
        assertEquals(set.getString(R.string.please_MinAlarmTemperature), ShadowToast.getTextOfLatestToast());
        assertTrue(store.getAll().isEmpty());

        minAlarm.setText("38");
        // With interval 101 the save is refused with the interval-range toast, and the store stays
        // empty.
        interval.setText("101");
        click(set.findViewById(R.id.tv_save));
        assertEquals(set.getString(R.string.intervalTime_scope), ShadowToast.getTextOfLatestToast());
        assertTrue(store.getAll().isEmpty());

        // With interval 5 the form saves as a whole, so untouched fields reach the store too: the
        // colour index is stored as 1, and filePath is stored as the label's text.
        interval.setText("5");
        ((Switch) set.findViewById(R.id.about_mirror_switch)).setChecked(false);
        click(set.findViewById(R.id.tv_save));
        assertEquals(set.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(38f, store.getFloat("MinAlarmTemperature", 0), 0);
        assertEquals(5, store.getInt("intervalTime", 0));
        assertFalse(store.getBoolean("aboutMirror", true));
        assertEquals(1, store.getInt("pcColor", -1));
        assertEquals(text(set, R.id.tv_file_name), store.getString("filePath", null));
    }

    @Test
    public void aNumberThatDoesNotParseStopsTheSaveWithAToast() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(set.findViewById(R.id.tv_save));
        // Each of these fields is set to "." in turn, which does not parse and stops the save with
        // the invalid-number toast. Putting the old text back keeps each round about one field
        // only.
        int[] groups = {R.id.et_min_shutter_temperature, R.id.et_tolerance, R.id.et_min_alarm,
                R.id.et_atmospheric_temperature, R.id.et_temperature_adjustment};
        for (int id : groups) {
            EditText field = set.findViewById(id);
            String value = field.getText().toString();
            field.setText(".");
            click(set.findViewById(R.id.tv_save));
            assertEquals(set.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
            field.setText(value);
        }
    }

    @Test
    public void factoryResetCancelKeepsTheStoreAndSureClearsIt() {
        store.edit().putInt("volume", 7).apply();
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(set.findViewById(R.id.tv_restore_factory_settings));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and leaves the seeded volume in place.
        clickText(dialog, set.getString(R.string.cancle));
        assertFalse(dialog.isShowing());
        assertEquals(7, store.getInt("volume", 0));

        // Sure clears every key, sets result 103 and finishes the screen.
        click(set.findViewById(R.id.tv_restore_factory_settings));
        clickText(ShadowDialog.getLatestDialog(), set.getString(R.string.sure));
        assertTrue(store.getAll().isEmpty());
        assertEquals(103, shadowOf(set).getResultCode());
        assertTrue(set.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void exitReturns103AndMainAppliesTheStore() {
        // The zh-rCN qualifier makes main's label start in Chinese, so the later switch to English
        // shows that the stored language was applied.
        ActivityController<MainActivity> controller = mainWithCamera();
        MainActivity main = controller.get();
        assertEquals("检测人数", text(main, R.id.textView1));
        click(main.findViewById(R.id.relative_set));
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Main is paused and stopped while settings is in front, so that the later restart and
        // resume replay the path of a return from settings.
        controller.pause().stop();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, started.intent).setup().get();
        File folder = new File(app.getFilesDir(), "chosen");
        // These keys go straight into the store while settings is open. Main later shows these
        // values, not the form's, so exit returns 103 without writing its form over them.
        store.edit().putInt("language", 1).putInt("temperatureUnit", 1)
                .putFloat("MinAlarmTemperature", 38.5f).putBoolean("aboutMirror", false).putBoolean("roiEnable", true)
                .putInt("regionX1", 10).putInt("regionY1", 20).putInt("regionX2", 100).putInt("regionY2", 150)
                .putString("filePath", folder.getPath()).apply();
        click(set.findViewById(R.id.tv_exit));
        assertEquals(103, shadowOf(set).getResultCode());
        assertTrue(set.isFinishing());

        // Delivering 103 and restarting main makes it apply the store. The label turns English,
        // and threshold 38.5 reaches the camera. The region reaches the camera with each x/y pair
        // turned to row/column order, so 10,20,100,150 becomes 20,10,150,100. The mirror off gives
        // scaleX 1, and the stored folder now exists.
        shadowOf(main).receiveResult(started.intent, 103, null);
        controller.restart().resume();
        assertEquals("Detected", text(main, R.id.textView1));
        UVCCameraHelper camera = UVCCameraHelper.getInstance();
        assertEquals(38.5f, camera.getAlertThreshold(), 0);
        assertArrayEquals(new int[]{20, 10, 150, 100}, camera.getInterestedRegion());
        assertEquals(1f, main.findViewById(R.id.camera_view).getScaleX(), 0);
        assertTrue(folder.isDirectory());
        // 4964 / 16 K is 37.1 ℃ (under 38.5) but 98.8 ℉: the banner shows only in the stored unit.
        byte[] frame = new byte[340];
        frame[0] = 1;
        frame[20] = 1;
        frame[30] = (byte) 0x64;
        frame[31] = 0x13;
        // The frame reaches main only through the preview listener main set on the helper. Idling
        // runs whatever main posted for it before the banner is checked.
        camera.deliverFrame(frame);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_call_police).getVisibility());
    }

    /**
     * Adds a device with permission already granted before main is built, so main finds it while
     * starting up. Idling lets the helper's open reach main. The assert ends a test at once if no
     * camera opened.
     */
    private ActivityController<MainActivity> mainWithCamera() {
        UsbDevice device = TestCamera.device();
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UVCCameraHelper.getInstance().isCameraOpened());
        return controller;
    }

    /** Waits out the click guards (ButterKnife, Utils.isFastClick) first. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // Idling after the click runs the work it posted, such as toasts, dialogs or started
        // activities, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the label's popup, finds its first ListView and clicks the item at index. The popup
     * closing shows that the choice was taken.
     */
    private void pick(SetActivity set, int label, int index) {
        click(set.findViewById(label));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) find(popup.getContentView(), v -> v instanceof ListView);
        list.performItemClick(null, index, index);
        assertFalse(popup.isShowing());
    }

    private static void clickText(Dialog dialog, String text) {
        // Clicks the first TextView in the dialog window whose text equals the given string
        // exactly, then idles so the dialog's handler runs.
        find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()))
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, pre-order search: a view is tested before its children, and the first match in
     * child order wins. Gives null when nothing matches.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
