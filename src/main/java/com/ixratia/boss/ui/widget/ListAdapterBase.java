package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Items of a TagLayout: item i is inflated from the layout getItemViewType(i) gives and filled by
 * bindView.
 */
public abstract class ListAdapterBase<T> {

    protected Context context;
    protected List<T> dataList;

    public ListAdapterBase(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    protected abstract void bindView(T item, View convertView);

    protected abstract int getLayoutId(int position);

    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * The layout resource of the item at position.
     */
    public int getItemViewType(int position) {
        return getLayoutId(position);
    }

    public void getView(int position, View convertView) {
        bindView(dataList.get(position), convertView);
    }

    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
    }
}
