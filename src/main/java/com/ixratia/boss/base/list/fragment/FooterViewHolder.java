/*
 * Shows one of three footer rows under a list, or none, from an int state. The adapter binds it
 * through the Integer overload and list code through bind(int), and a tap on the error row calls
 * the retry listener passed in. The state last bound is kept so callers can read it back.
 */
package com.ixratia.boss.base.list.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.holder.BaseViewHolder;

/**
 * The load-more row under a list. Its type picks what it shows: 0 loading the next page, 1 no more
 * pages, 2 loading failed (tap to retry); -1 hides it.
 */
public class FooterViewHolder extends BaseViewHolder<Integer> {

    public static final int TYPE_HIDDEN = -1;
    public static final int TYPE_LOADING = 0;
    public static final int TYPE_NO_MORE = 1;
    public static final int TYPE_ERROR = 2;

    @BindView(R.id.rl_loading)
    ViewGroup loadingView;
    @BindView(R.id.rl_error)
    ViewGroup errorView;
    @BindView(R.id.rl_no_more)
    ViewGroup noMoreView;
    @BindView(R.id.fl_container)
    FrameLayout mRootView;
    @BindView(R.id.img_loadmore_line1)
    View line1;
    @BindView(R.id.img_loadmore_line2)
    View line2;

    private int type = TYPE_HIDDEN;

    public FooterViewHolder(ViewGroup parent, View.OnClickListener retryListener) {
        super(R.layout.layout_list_footer, parent);
        // The listener goes on the error row alone, so it only fires while that row is visible.
        errorView.setOnClickListener(retryListener);
        // Hides all rows until the first real state arrives.
        bind(TYPE_HIDDEN);
    }

    @Override
    public void bind(Integer type, int position) {
        // A null state counts as hidden.
        bind(type == null ? TYPE_HIDDEN : type);
    }

    public void bind(int type) {
        this.type = type;
        // Each row is set on its own, so a value outside 0 to 2 leaves all three gone, the same as
        // -1.
        loadingView.setVisibility(type == TYPE_LOADING ? View.VISIBLE : View.GONE);
        noMoreView.setVisibility(type == TYPE_NO_MORE ? View.VISIBLE : View.GONE);
        errorView.setVisibility(type == TYPE_ERROR ? View.VISIBLE : View.GONE);
    }

    public int getType() {
        return type;
    }

    public boolean isNoMore() {
        return type == TYPE_NO_MORE;
    }
}
