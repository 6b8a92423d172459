/*
 * Keeps its own copy of a list and turns each position into a View built by the subclass's
 * initItem. That View is added to the pager container on instantiate, removed on destroy, and
 * serves as the page key.
 */
package com.ixratia.boss.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base PagerAdapter
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    public Context context;
    public List<T> items;
    public int count;

    public BasePagerAdapter(Context context, List<T> list) {
        this.context = context;
        // items is created before setList runs, so a null list still leaves an empty, non-null
        // copy.
        this.items = new ArrayList<>();
        setList(list);
    }

    public void setList(List<T> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public abstract View initItem(int position);

    @Override public int getCount() {
        count = items.size();
        return count;
    }

    @Override public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        View layout = initItem(position);
        container.addView(layout);
        return layout;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
