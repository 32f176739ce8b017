/*
 * Robolectric tests that drive the main screen into the help screen and the photo album, using
 * photos written as real JPEG files under the album folder. The helpers click a view and drain the
 * main looper, then return the activity that the click started, or null. Await polls a condition
 * for about five seconds, and row fetches a laid-out list row after idling. The tests cover
 * navigation, refusal while a region is being drawn, listing days and photos, and selecting and
 * deleting days.
 */
package com.fenlerix.mht2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerix.mht2.Prefer.FastSharedPreferences;
import com.fenlerix.mht2.activity.AlbumFolderActivity;
import com.fenlerix.mht2.activity.HelpActivity;
import com.fenlerix.mht2.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpAndAlbumTest {

    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * Resolved through the stored filePath preference, falling back to Pictures/MHT2, so the
     * photos land where that setting points.
     */
    private final File album = new File(FastSharedPreferences.get("mht").getString("filePath",
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "MHT2"));

    /**
     * Writes an 8 × 8 solid red JPEG as album/day/name.jpg and sets its modification time, so each
     * test can fix which photo counts as newest.
     */
    private void photo(String day, String name, long time) throws Exception {
        File file = new File(album, day + File.separator + name + ".jpg");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        file.setLastModified(time);
    }

    /**
     * Idling first runs the work the click posted; the result is the intent of the next started
     * activity, or null when the click started none.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Tries up to 500 times with 10 ms sleeps, about five seconds in all, idling the main looper
     * each time so results posted from worker threads are applied, then fails if the condition
     * still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Idling first lets the RecyclerView bind and lay out after a data change; a position that is
     * not laid out has no view holder, and this throws a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** One mark a day row: x checked, o unchecked, _ no checkbox shown. */
    private static String marks(RecyclerView list) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            CheckBox box = row(list, i).findViewById(R.id.checkbox);
            marks.append(box.getVisibility() != View.VISIBLE ? '_' : box.isChecked() ? 'x' : 'o');
        }
        return marks.toString();
    }

    /**
     * The click on btn_more must start the album; Robolectric only records the intent, so the
     * activity is built from it here.
     */
    private AlbumFolderActivity openAlbum(MainActivity main) {
        return Robolectric.buildActivity(AlbumFolderActivity.class, click(main, R.id.btn_more)).setup().get();
    }

    @Test
    public void helpOpensFromMainScreenAndGoesBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Help opens on click with no camera attached.
        Intent intent = click(main, R.id.relative_help);
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.help_content), text(help.getWindow().getDecorView(), R.id.tv_help_content));
        help.findViewById(R.id.tv_back).performClick();
        // tv_back finishes the help screen rather than starting another one.
        assertTrue(help.isFinishing());
    }

    @Test
    public void helpAndAlbumAreRefusedWhileARegionIsDrawn() {
        UsbDevice device = TestCamera.device();
        // Registers the camera with permission granted, so the ROI button can start drawing.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ROI click starts no activity; it puts the overlay into drawing mode.
        assertNull(click(main, R.id.relative_ROI));
        int shown = ShadowToast.shownToastCount();
        // Each refused click must start nothing and show exactly one new toast, with the
        // drawing-the-region text.
        for (int id : new int[]{R.id.relative_help, R.id.btn_more}) {
            assertNull(click(main, id));
            assertEquals(++shown, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.drawing_the_region), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void albumListsDaysAndShowsADaysPhotos() throws Exception {
        photo("2024-03-01", "37.5   08:00:00", 1_000_000);
        photo("2024-03-02", "38.1   09:00:00", 2_000_000);
        photo("2024-03-02", "38.4   10:00:00", 3_000_000);
        AlbumFolderActivity albumScreen = openAlbum(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView list = albumScreen.findViewById(R.id.recycler_view);
        // One row per day folder, newest day first, each with the file label followed by its photo
        // count: 2024-03-02 has 2 and 2024-03-01 has 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2024-03-02", text(row(list, 0), R.id.tv_title));
        assertEquals(app.getString(R.string.file) + 2, text(row(list, 0), R.id.tv_num));
        assertEquals("2024-03-01", text(row(list, 1), R.id.tv_title));
        assertEquals(app.getString(R.string.file) + 1, text(row(list, 1), R.id.tv_num));

        // Opening a day fills the same list with that day's photos, newest first by the times set
        // above.
        row(list, 0).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("38.4   10:00:00", text(row(list, 0), R.id.tv_name));
        assertEquals("38.1   09:00:00", text(row(list, 1), R.id.tv_name));
        ImageView thumbnail = row(list, 0).findViewById(R.id.iv_photo);
        // The thumbnail arrives asynchronously, so the test waits until a bitmap drawable is set.
        await(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // The expected pixel is rgb(254, 0, 0) rather than pure red, because the image went
        // through JPEG encoding.
        assertEquals(Color.rgb(254, 0, 0), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // The first back returns to the day list in the same RecyclerView, and the second back
        // finishes the activity.
        albumScreen.findViewById(R.id.tv_back).performClick();
        assertEquals("2024-03-01", text(row(list, 1), R.id.tv_title));
        albumScreen.findViewById(R.id.tv_back).performClick();
        assertTrue(albumScreen.isFinishing());
    }

    @Test
    public void selectionMarksTogglesCancelsAndDeletesOnlyMarkedDays() throws Exception {
        photo("2024-04-01", "a", 1_000_000);
        photo("2024-04-02", "b", 2_000_000);
        photo("2024-04-03", "c", 3_000_000);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView newest = main.get().findViewById(R.id.tv_time1);
        // Waits until the main strip shows "c", the newest photo, so the screen has read the album
        // before the album is opened and there is a value to compare after deletion.
        await(() -> "c".equals(newest.getText().toString()));
        AlbumFolderActivity albumScreen = openAlbum(main.get());
        RecyclerView list = albumScreen.findViewById(R.id.recycler_view);
        View delete = albumScreen.findViewById(R.id.tv_delete);
        // Rows run 04-03, 04-02, 04-01; outside selection mode no checkbox shows and delete is
        // hidden.
        assertEquals("___", marks(list));
        assertEquals(View.GONE, delete.getVisibility());

        // A long click enters selection mode, marks the pressed row and shows empty boxes on the
        // others; plain clicks then toggle marks instead of opening the day.
        row(list, 1).performLongClick();
        assertEquals("oxo", marks(list));
        assertEquals(View.VISIBLE, delete.getVisibility());
        row(list, 2).performClick();
        assertEquals("oxx", marks(list));
        row(list, 1).performClick();
        assertEquals("oox", marks(list));
        // Cancel leaves selection mode and clears every mark.
        albumScreen.findViewById(R.id.tv_cancel).performClick();
        assertEquals("___", marks(list));
        assertEquals(View.GONE, delete.getVisibility());

        // Marks 04-03 and 04-01; delete removes only those folders, leaving one row and one folder
        // on disk.
        row(list, 0).performLongClick();
        row(list, 2).performClick();
        delete.performClick();
        assertEquals("_", marks(list));
        assertEquals("2024-04-02", text(row(list, 0), R.id.tv_title));
        assertEquals(Arrays.asList("2024-04-02"), Arrays.asList(album.list()));

        albumScreen.findViewById(R.id.tv_back).performClick();
        // After going back and restarting, the main strip must refresh to "b", the newest photo
        // left.
        main.pause().stop().restart().start().resume();
        await(() -> "b".equals(newest.getText().toString()));
    }
}
