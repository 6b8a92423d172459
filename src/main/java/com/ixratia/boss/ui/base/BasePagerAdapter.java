/*
 * Generic ViewPager adapter that keeps its own copy of the items. Subclasses build the page for a
 * position in initItem. instantiateItem adds that view to the container and returns the view
 * itself as the page key, which isViewFromObject matches by identity and destroyItem removes.
 */
package com.ixratia.boss.ui.base;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {
    public List<T> items;
    public Context context;
    /**
     * Holds the value of the most recent getCount call.
     */
    public int count;

    public BasePagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = new ArrayList<>();
        setList(items);
    }

    public void setList(List<T> items) {
        // A null list is ignored and the current pages stay. Otherwise the contents are replaced
        // and the pager is told to refresh.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override public int getCount() {
        return count = items.size();
    }

    @Override public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override public int getItemPosition(Object object) {
        // Pages are rebuilt after setList so they show the current items.
        return POSITION_NONE;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        View view = initItem(position);
        // The pager expects instantiateItem to add the page itself; destroyItem removes the same
        // view.
        container.addView(view);
        return view;
    }

    public abstract View initItem(int position);

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
