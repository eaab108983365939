/*
 * Wraps ToolSettingFragment, built with newInstance(false), in the shared fragment layout.
 * onCreate adds the keep-screen-on flag, sets the layout, and then passes the fragment to the base
 * loadFragment for the R.id.content container.
 */
package com.garrilix.jljbq.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.jljbq.R;
import com.garrilix.jljbq.fragment.ToolSettingFragment;
import com.garrilix.walk.base.BaseFragmentActivity;

public class ToolSettingActivity extends BaseFragmentActivity {
    private ToolSettingFragment settingFragment;

    private void showFragment() {
        // The null check means one fragment instance is kept per activity, even if this method
        // runs again.
        if(settingFragment==null){
            settingFragment = ToolSettingFragment.newInstance(false);
        }
        loadFragment(settingFragment,R.id.content);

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
