/*
 * Shows the add-sleep-record screen: it keeps the screen on while visible, inflates
 * activity_fragment and loads a SleepPlayAddFragment into R.id.content. The status and navigation
 * bars are set to white through ImmersionBar.
 */
package com.garrilix.jljbq.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.jljbq.R;
import com.garrilix.jljbq.fragment.SleepPlayAddFragment;
import com.garrilix.walk.base.BaseFragmentActivity;

/** Hosts SleepPlayAddFragment, which closes this activity once a record is saved. */
public class ToolSleepPlayAddActivity extends BaseFragmentActivity {
    private SleepPlayAddFragment sleepPlayAddFragment;

    private void showFragment() {
        // Created directly with no arguments, unlike the tool screens whose fragments come from
        // newInstance.
        if (sleepPlayAddFragment == null) {
            sleepPlayAddFragment = new SleepPlayAddFragment();
        }
        loadFragment(sleepPlayAddFragment, R.id.content);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON holds only while this window is shown, so the display stays lit
        // while a record is being entered.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        showFragment();
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .fullScreen(false)
                .fitsSystemWindows(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .init();
    }
}
