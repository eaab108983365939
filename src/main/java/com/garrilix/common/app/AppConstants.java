package com.garrilix.common.app;

import android.content.Context;

public class AppConstants {
    /** The application Context, set by the Application before any screen runs. */
    public static Context context;
    /** Passed where a Context is needed; the same value as context. */
    public static Context PAGE_ID;
    public static final String FLOW_AD_SLOT = "flow_ad_slot";
}
