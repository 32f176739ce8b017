/*
 * Checks FifoQueueUtils.sendData and the two toast helpers. sendData keeps up to four x1,y1,x2,y2
 * records in the FastSharedPreferences file "record". While filling, it returns the count so far;
 * once full, it returns 0 and drops the oldest record. The toast tests show each helper reusing
 * one Toast and replacing its text, with an empty or null text falling back to a network-check
 * message.
 */
package com.fenlerix.mht2.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.Toast;

import com.fenlerix.mht2.Prefer.FastSharedPreferences;
import com.fenlerix.mht2.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilCallsTest {

    @Test
    public void sendDataFillsFourSlotsThenShifts() {
        for (int i = 1; i <= 4; i++) {
            assertEquals(i, FifoQueueUtils.sendData(i, i, i, i));
        }
        // Records 1 to 4 filled the four slots, so these two calls push out records 1 and 2 and
        // return 0.
        assertEquals(0, FifoQueueUtils.sendData(5, 6, 7, 8));
        assertEquals(0, FifoQueueUtils.sendData(9, 10, 11, 12));
        FastSharedPreferences record = FastSharedPreferences.get("record");
        int[] stored = Arrays.stream(new String[]{"xx1", "yy1", "xx2", "yy2", "xx11", "yy11", "xx21", "yy21",
                "xx12", "yy12", "xx22", "yy22", "xx13", "yy13", "xx23", "yy23"}).mapToInt(k -> record.getInt(k, 0)).toArray();
        // Read in the order listed, the slots hold records 3 and 4, then 5,6,7,8 and 9,10,11,12,
        // oldest first.
        assertArrayEquals(new int[]{3, 3, 3, 3, 4, 4, 4, 4, 5, 6, 7, 8, 9, 10, 11, 12}, stored);
    }

    @Test
    public void toastUtilReplacesTextOfOneToastAndFallsBack() {
        Context context = RuntimeEnvironment.getApplication();
        ToastUtil.show(context, "first");
        Toast shared = ShadowToast.getLatestToast();
        assertEquals("first", ShadowToast.getTextOfLatestToast());
        // An empty text shows the fallback message on the same Toast object, and both shows are
        // counted.
        ToastUtil.show(context, "");
        assertSame(shared, ShadowToast.getLatestToast());
        assertEquals("请检查您的网络！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void toastUtilsReplacesTextOfOneToastAndFallsBack() {
        ToastUtils.show("first");
        Toast shared = ShadowToast.getLatestToast();
        assertEquals("first", ShadowToast.getTextOfLatestToast());
        // null also takes the fallback message, again on the shared Toast.
        ToastUtils.show(null);
        assertSame(shared, ShadowToast.getLatestToast());
        // ToastUtils keeps the Context of the test that loaded it: read the default through it.
        assertEquals(shared.getView().getContext().getString(R.string.please_check_network), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
