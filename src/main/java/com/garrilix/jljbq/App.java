/*
 * Publishes the Application as the shared Context and keeps the popup host pointed at the activity
 * resumed most recently. Of the lifecycle callbacks, only onActivityResumed acts; the others are
 * empty because the interface requires them.
 */
package com.garrilix.jljbq;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garrilix.common.app.AppConstants;
import com.garrilix.walk.dialog.BaseCenterPopup;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConstants.context = this;
        // Popups built without an Activity show in the resumed one.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Runs on every resume, so after moving between screens the host is the newest
                // resumed activity, and going back to an earlier one sets that one again.
                BaseCenterPopup.setHostActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
