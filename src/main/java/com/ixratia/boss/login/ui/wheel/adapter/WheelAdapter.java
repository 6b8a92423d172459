package com.ixratia.boss.login.ui.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for a wheel adapter.
 */
public interface WheelAdapter {
    /**
     * 返回要显示的项数
     * 
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 返回对应于指定索引的项目
     * 
     * @param index
     *            the item index
     * @param convertView
     *            重用查看，如果可用的话
     * @param parent
     *            图片可能在其中显示
     * @return the wheel item view or null
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 返回空项视图
     * 
     * @param verify
     *            回收的视图
     * @param parent
     *            图片可能在其中显示
     * @return the empty item view or null
     */
    View getEmptyItem(View verify, ViewGroup parent);

    /**
     * 注册一个观察器，当数据改变时得到回调。
     * 
     * @param observer
     *            the observer to be registered
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销以前注册的DataSetObserver对象。
     * 
     * @param observer
     *            the object to be unregistered
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
