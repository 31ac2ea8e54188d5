package com.telnovik.car.wallpaper.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Vertical grid layout manager with the given number of columns.
 */
public class GridLayoutManagerWrapper extends GridLayoutManager {

    public GridLayoutManagerWrapper(Context context, int spanCount) {
        // The two-argument GridLayoutManager constructor lays the spans out vertically.
        super(context, spanCount);
    }
}
