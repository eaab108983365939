/*
 * Shows ToolSetTargetFragment, created through newInstance(false), inside the shared fragment
 * layout. onCreate keeps the screen on, sets that layout, and then passes the fragment to the base
 * loadFragment with the R.id.content container.
 */
package com.garrilix.jljbq.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.jljbq.R;
import com.garrilix.jljbq.fragment.ToolSetTargetFragment;
import com.garrilix.walk.base.BaseFragmentActivity;

/**
 * <pre>
 *     desc   工具
 * </pre>
 *
 */
public class ToolSetTargetActivity extends BaseFragmentActivity {
    private ToolSetTargetFragment targetFragment;

    private void showFragment() {
        // Creates the fragment only on the first call, so it is never replaced while this activity
        // lives.
        if(targetFragment==null){
            targetFragment = ToolSetTargetFragment.newInstance(false);
        }
        loadFragment(targetFragment,R.id.content);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag stays on only while this window is visible and is not cleared here.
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
