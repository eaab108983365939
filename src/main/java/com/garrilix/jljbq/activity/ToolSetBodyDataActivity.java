/*
 * Hosts ToolHealthyFragment full screen. onCreate keeps the display awake, sets the shared
 * fragment layout, and then hands the fragment to the base loadFragment with R.id.content, a
 * container that layout must provide.
 */
package com.garrilix.jljbq.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.jljbq.R;
import com.garrilix.jljbq.fragment.ToolHealthyFragment;
import com.garrilix.walk.base.BaseFragmentActivity;

public class ToolSetBodyDataActivity extends BaseFragmentActivity {
    private ToolHealthyFragment healthyFragment;

    private void showFragment() {
        // The fragment is created at most once per activity instance, and a later call reuses it.
        if(healthyFragment==null){
            healthyFragment = new ToolHealthyFragment();
        }
        loadFragment(healthyFragment,R.id.content);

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
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .fullScreen(false)
                .fitsSystemWindows(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .init();
    }
}
