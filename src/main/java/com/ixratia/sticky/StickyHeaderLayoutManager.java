package com.ixratia.sticky;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical layout manager of the sectioned lists (read history, news flashes); lays the items out
 * one under the other and tells the load-more listener how far the list is shown.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        super(null, RecyclerView.VERTICAL, false);
    }

    /**
     * Adapter position of the lowest child laid out, or RecyclerView.NO_POSITION when none is.
     */
    public int lastViewAdapterPosition() {
        View last = getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
        return last == null ? RecyclerView.NO_POSITION : getPosition(last);
    }
}
