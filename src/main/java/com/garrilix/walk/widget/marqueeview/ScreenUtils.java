package com.garrilix.walk.widget.marqueeview;

import android.content.Context;

import unnamed.DisplayUtils;

/** Screen size helpers of DisplayUtils plus dp to px. */
public class ScreenUtils extends DisplayUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
