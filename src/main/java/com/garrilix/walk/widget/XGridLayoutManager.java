/*
 * A grid layout manager that takes just a context and span count; everything else keeps
 * GridLayoutManager's defaults.
 */
package com.garrilix.walk.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** A vertical GridLayoutManager. */
public class XGridLayoutManager extends GridLayoutManager {
    public XGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
