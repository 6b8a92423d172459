package com.ixratia.boss.module.common.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base of the page headers that show a HeaderData, laid out top to bottom. A listener given to
 * setOnClickListener goes to the header's clickable children (getClickableIds), so the page tells
 * their clicks apart by view id; the header itself takes no clicks.
 */
public abstract class AbstractHeader extends LinearLayout {

    public AbstractHeader(Context context) {
        this(context, null);
    }

    public AbstractHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Shows data in the header's views.
     */
    public abstract void setHeaderData(HeaderData data);

    /**
     * Ids of the children that report clicks to the page.
     */
    protected abstract int[] getClickableIds();

    @Override
    public void setOnClickListener(OnClickListener listener) {
        for (int id : getClickableIds()) {
            View child = findViewById(id);
            if (child != null) {
                child.setOnClickListener(listener);
            }
        }
    }
}
