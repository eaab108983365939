/*
 * Shows the create-clock-in screen: it keeps the screen on while visible, inflates
 * activity_fragment and loads a ToolCreateClockInFragment made by newInstance(false) into
 * R.id.content. The status and navigation bars are set to white through ImmersionBar.
 */
package com.garrilix.jljbq.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.jljbq.R;
import com.garrilix.jljbq.fragment.ToolCreateClockInFragment;
import com.garrilix.walk.base.BaseFragmentActivity;

/**
 * Hosts ToolCreateClockInFragment; its save closes this activity, so the list page reloads on
 * its activity result.
 */
public class ToolCreateClockInActivity extends BaseFragmentActivity {
    private ToolCreateClockInFragment createClockInFragment;

    private void showFragment() {
        // Built only once, so repeated calls load the same instance.
        if (createClockInFragment == null) {
            createClockInFragment = ToolCreateClockInFragment.newInstance(false);
        }
        loadFragment(createClockInFragment, R.id.content);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        showFragment();
    }

    @Override
    protected void initStatusBar() {
        // fitsSystemWindows(true) keeps the content out from under the white status bar, and
        // keyboardEnable(false) leaves keyboard resizing to the window.
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .fullScreen(false)
                .fitsSystemWindows(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .init();
    }
}
