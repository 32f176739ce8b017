package com.fenlerix.mht2.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenlerix.mht2.Prefer.FastSharedPreferences;

import java.util.Locale;

import butterknife.ButterKnife;

/**
 * Puts the stored language in force, sets the screen's layout, binds its views, then hands over
 * to initPresenter and initView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 selects US English and any other value Simplified Chinese, as MainActivity.resetSet maps them.
        Configuration config = getResources().getConfiguration();
        config.setLocale(FastSharedPreferences.get("mht").getInt("language", 0) == 1 ? Locale.US : Locale.SIMPLIFIED_CHINESE);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initPresenter();
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }
}
