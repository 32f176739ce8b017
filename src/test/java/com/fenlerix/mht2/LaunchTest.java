/*
 * Follows the launcher intent through the splash, which must show 3, finish after its countdown
 * and start the main screen. Both tests then check the main screen with no device attached: the
 * idle tip and counters, or the labels in the stored language. The shared launch helper asserts
 * each step on the way.
 */
package com.fenlerix.mht2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenlerix.mht2.Prefer.FastSharedPreferences;
import com.fenlerix.mht2.activity.MainActivity;
import com.fenlerix.mht2.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherCountsDownThenOpensMainScreen() {
        App app = (App) RuntimeEnvironment.getApplication();
        MainActivity main = launch(app);
        // With no USB device registered, the plug-in tip is visible and the people counter reads
        // 0.
        assertEquals(app.getString(R.string.plu_in_device), ((TextView) main.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_tip).getVisibility());
        assertEquals(app.getString(R.string.detect_num), ((TextView) main.findViewById(R.id.textView1)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_total_flow)).getText().toString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void storedEnglishIsInForceWhenTheAppStarts() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Language 1 is stored before App.onCreate runs again, so startup reads it; under the
        // zh-rCN qualifier, English labels show that the stored choice wins over the device
        // locale.
        FastSharedPreferences.get("mht").edit().putInt("language", 1).apply();
        app.onCreate();
        MainActivity main = launch(app);
        assertEquals("Detected", ((TextView) main.findViewById(R.id.textView1)).getText().toString());
        assertEquals("Settings", ((TextView) main.findViewById(R.id.tv_set)).getText().toString());
        assertEquals("More", ((TextView) main.findViewById(R.id.btn_more)).getText().toString());
    }

    /** The launcher intent through the splash's countdown to the main screen it opens. */
    private static MainActivity launch(App app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        assertEquals("3", ((TextView) splash.get().findViewById(R.id.countDownView)).getText().toString());

        // Advancing the main looper clock by four seconds runs the whole countdown without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertTrue(splash.get().isFinishing());
        // The splash must have started the main screen; the recorded intent is then used to build
        // MainActivity.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
