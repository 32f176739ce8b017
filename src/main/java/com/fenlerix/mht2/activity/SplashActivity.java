/*
 * Runs a three-second countdown, then opens MainActivity and finishes itself, so back from the
 * main screen does not return here.
 */
package com.fenlerix.mht2.activity;

import butterknife.BindView;

import com.fenlerix.mht2.R;
import com.fenlerix.mht2.base.BaseActivity;
import com.fenlerix.mht2.view.CountdownView;

/**
 * Launch screen: counts down, then opens the main screen.
 */
public class SplashActivity extends BaseActivity {
    @BindView(R.id.countDownView)
    CountdownView countDownView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // countDownView is set by ButterKnife.bind, which BaseActivity runs before initView.
        countDownView.start(3, new Runnable() {
            @Override
            public void run() {
                startActivity(MainActivity.class);
                finish();
            }
        });
    }
}
