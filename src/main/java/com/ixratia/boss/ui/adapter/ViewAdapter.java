/*
 * Pager adapter whose pages are GridViews supplied up front; each page is returned as-is from the
 * list, and POSITION_NONE makes the pager rebuild its pages whenever the data set changes.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.ixratia.boss.ui.base.BasePagerAdapter;

import java.util.List;

public class ViewAdapter extends BasePagerAdapter<GridView> {
    public ViewAdapter(Context context, List<GridView> items) {
        super(context, items);
    }

    @Override public View initItem(int position) {
        return items.get(position);
    }

    @Override public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
