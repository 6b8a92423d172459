package com.ixratia.boss.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * A LinearSmoothScroller that changes only getVerticalSnapPreference(), which here always returns -1.
 */
public class LinearAlignTopSmoothScroller extends LinearSmoothScroller {

    public LinearAlignTopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        // -1: 对齐到顶部
        return -1;
    }
}
