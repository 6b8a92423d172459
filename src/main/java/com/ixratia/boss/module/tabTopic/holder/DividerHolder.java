/*
 * A list row that draws a divider. bind ignores its data, and the only per-row setting is the
 * view's background.
 */
package com.ixratia.boss.module.tabTopic.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.holder.BaseViewHolder;

/**
 * 分割线
 */
public class DividerHolder extends BaseViewHolder<Object> {

    /**
     * View type value used for divider rows.
     */
    public final static int TYPE_DIVIDER = -10001;

    @BindView(R.id.view) View view;

    public DividerHolder(ViewGroup parent) {
        super(R.layout.holder_divider, parent);
    }

    @Override public void bind(Object t, int position) {
    }

    public void setBackgroundColor(int color) {
        view.setBackgroundResource(color);
    }
}
