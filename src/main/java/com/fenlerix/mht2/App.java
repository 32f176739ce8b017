package com.fenlerix.mht2;

import android.app.Application;

import com.fenlerix.mht2.Prefer.FastSharedPreferences;
import com.fenlerix.mht2.util.Utils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        FastSharedPreferences.init(this);
        // Beta.init and checkUpgrade on the main screen need the crash report service set up.
        CrashReport.setServerUrl(getString(R.string.bugly_server_url));
        Bugly.init(this, getString(R.string.bugly_app_id), false);
    }
}
