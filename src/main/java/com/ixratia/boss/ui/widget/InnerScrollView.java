package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view inside a SwipeBackLayout: it tells the layout whether it stands at its top or
 * bottom, where a further vertical drag moves the whole page.
 */
public class InnerScrollView extends ScrollView {

    public InnerScrollView(Context context) {
        super(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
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
