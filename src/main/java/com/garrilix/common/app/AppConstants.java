package com.garrilix.common.app;

import android.content.Context;

public class AppConstants {
    /** The application Context, set by the Application before any screen runs. */
    public static Context context;
    public static final String FLOW_AD_SLOT = "flow_ad_slot";
}
