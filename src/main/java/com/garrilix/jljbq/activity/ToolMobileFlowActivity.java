/*
 * Shows the mobile data plan screen by inflating activity_fragment and loading a
 * SetMobileFlowFragment into R.id.content. The status and navigation bars are set to white through
 * ImmersionBar.
 */
package com.garrilix.jljbq.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.jljbq.R;
import com.garrilix.jljbq.fragment.SetMobileFlowFragment;
import com.garrilix.walk.base.BaseFragmentActivity;

/**
 * Hosts SetMobileFlowFragment, the mobile data plan screen.
 */
public class ToolMobileFlowActivity extends BaseFragmentActivity {
    private SetMobileFlowFragment flowFragment;

    private void showFragment() {
        // Built lazily and kept in the field, so a second call reloads the same fragment and does
        // not make a new one.
        if (flowFragment == null) {
            flowFragment = SetMobileFlowFragment.newInstance();
        }
        loadFragment(flowFragment, R.id.content);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        showFragment();
    }

    @Override
    protected void initStatusBar() {
        // Same bar setup as the other tool screens: white bars, with the content padded below the
        // status bar.
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .fullScreen(false)
                .fitsSystemWindows(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .init();
    }
}
