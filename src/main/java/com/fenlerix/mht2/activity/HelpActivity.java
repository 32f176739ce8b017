/*
 * Shows the help layout. Its back label closes the screen with the same fade the album uses when
 * it exits.
 */
package com.fenlerix.mht2.activity;

import android.view.View;

import com.fenlerix.mht2.R;
import com.fenlerix.mht2.base.BaseActivity;

/**
 * Shows the help text; back returns to the main screen.
 */
public class HelpActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Called right after finish so the close uses the fade animations instead of the
                // default transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }
}
