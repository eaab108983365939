/*
 * A base fragment whose subclasses override three empty hooks. initImmersionBar runs after each
 * view is created, lazyLoad runs on the first resume only, and onVisible runs on every resume
 * after that check.
 */
package com.garrilix.walk.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    protected String title;
    protected String pageName;
    private boolean loaded;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initImmersionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // loaded is never reset, so lazyLoad runs once per fragment instance even if its view is
        // rebuilt.
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
        onVisible();
    }

    public void initImmersionBar() {
    }

    public void lazyLoad() {
    }

    public void onVisible() {
    }
}
