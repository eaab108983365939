package com.garrilix.jljbq;

import android.app.Application;

import com.garrilix.common.app.AppConstants;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConstants.context = this;
        AppConstants.PAGE_ID = this;
    }
}
