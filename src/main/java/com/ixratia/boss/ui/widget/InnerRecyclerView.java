package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list inside a SwipeBackLayout: it tells the layout whether it stands at its top or bottom,
 * where a further vertical drag moves the whole page.
 */
public class InnerRecyclerView extends RecyclerView {

    public InnerRecyclerView(Context context) {
        super(context);
    }

    public InnerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Can't scroll further up. */
    public boolean isTop() {
        return !canScrollVertically(-1);
    }

    /** Can't scroll further down. */
    public boolean isBottom() {
        return !canScrollVertically(1);
    }
}
