package com.ixratia.boss.base.list.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.EmptyViewHolder;
import com.ixratia.boss.ui.holder.ErrorViewHolder;
import com.ixratia.boss.ui.holder.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the refresh / load-more screens.
 * <p>
 * Rows are the items of mList, in list order (row i is mList.get(i)), followed by the load-more
 * footer once bindFooter has given it a type. While a whole-list state is set (loading, empty or
 * error) that state's row is the only row. Subclasses create the item holders; binding passes
 * each item to its holder unless overridden.
 */
public abstract class BaseRefreshLoadMoreAdapter<E> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Row types of the adapter's own rows. Item types from getItemType must differ from them.
     */
    private static final int TYPE_LOADING = -1001;
    private static final int TYPE_EMPTY = -1002;
    private static final int TYPE_ERROR = -1003;
    private static final int TYPE_FOOTER = -1004;

    protected Context context;
    protected List<E> mList;

    /**
     * The whole-list loading row is shown.
     */
    protected boolean refreshing;

    /**
     * A page requested from the footer's retry is on its way; cleared by the next bindFooter.
     */
    protected boolean loadingMore;

    /**
     * The scroll listeners ask for no further page while this is set.
     */
    protected boolean loadMoreDisabled;

    protected boolean empty;
    protected boolean error;

    /**
     * Text of the empty or error row.
     */
    private String message;

    private FooterViewHolder footerHolder;
    private OnErrorListener onErrorListener;

    private final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onErrorListener != null) {
                onErrorListener.onRetryListener();
            }
        }
    };

    private final View.OnClickListener footerRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadingMore = true;
            getFooterHolder().bind(FooterViewHolder.TYPE_LOADING);
            if (onErrorListener != null) {
                onErrorListener.onFooterRetryListener();
            }
        }
    };

    public BaseRefreshLoadMoreAdapter(Context context) {
        this(context, null, false);
    }

    /**
     * @param refreshing true starts with the whole-list loading row, for screens without a
     *                   pull-to-refresh header to show their first load
     */
    public BaseRefreshLoadMoreAdapter(Context context, boolean refreshing) {
        this(context, null, refreshing);
    }

    public BaseRefreshLoadMoreAdapter(Context context, List<E> list, boolean refreshing) {
        this.context = context;
        this.mList = list == null ? new ArrayList<>() : list;
        this.refreshing = refreshing;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    //-----------------------子类实现-------------------------//

    protected abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        bindData(holder, getItemInfo(position), position);
    }

    @SuppressWarnings("unchecked")
    public void bindData(BaseViewHolder holder, E item, int position) {
        holder.bind(item, position);
    }

    protected int getItemType(int position) {
        return 0;
    }

    protected int getDataCount() {
        return mList.size();
    }

    //-----------------------数据-------------------------//

    /**
     * The live list: a caller that changes it notifies the adapter itself.
     */
    public List<E> getList() {
        return mList;
    }

    /**
     * null for a position outside the list.
     */
    public E getItemInfo(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    /**
     * Shows list (kept, not copied) in place of everything shown before, without a footer until
     * the next bindFooter.
     */
    public void setList(List<E> list) {
        mList = list == null ? new ArrayList<>() : list;
        refreshing = false;
        empty = false;
        error = false;
        loadingMore = false;
        if (footerHolder != null) {
            footerHolder.bind(FooterViewHolder.TYPE_HIDDEN);
        }
        notifyDataSetChanged();
    }

    public void addToLast(List<E> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        boolean wholeListRow = refreshing || empty || error;
        refreshing = false;
        empty = false;
        error = false;
        int oldCount = getItemCount();
        int start = getDataCount();
        mList.addAll(list);
        int inserted = getDataCount() - start;
        // A row count that changed by more than the new items (the footer came with them) is
        // redrawn whole.
        if (!wholeListRow && getItemCount() - oldCount == inserted) {
            notifyItemRangeInserted(start, inserted);
        } else {
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        if (position < 0 || position >= mList.size()) {
            return;
        }
        int oldCount = getItemCount();
        mList.remove(position);
        if (oldCount - getItemCount() == 1) {
            notifyItemRemoved(position);
        } else {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    //-----------------------整页状态-------------------------//

    public void onShowLoading() {
        refreshing = true;
        empty = false;
        error = false;
        notifyDataSetChanged();
    }

    /**
     * message may be "text#iconResId", see EmptyViewHolder.
     */
    public void onShowEmpty(String message) {
        empty = true;
        refreshing = false;
        error = false;
        this.message = message;
        notifyDataSetChanged();
    }

    /**
     * A tap on the error row calls OnErrorListener.onRetryListener.
     */
    public void onShowError(String message) {
        error = true;
        refreshing = false;
        empty = false;
        this.message = message;
        notifyDataSetChanged();
    }

    /**
     * The text of the error row while it is shown, otherwise null.
     */
    public String getErrorString() {
        return error ? message : null;
    }

    //-----------------------加载更多-------------------------//

    /**
     * Footer type: 0 loading the next page, 1 no more pages, 2 loading failed (a tap calls
     * OnErrorListener.onFooterRetryListener).
     */
    public void bindFooter(int type) {
        loadingMore = false;
        int oldCount = getItemCount();
        getFooterHolder().bind(type);
        int newCount = getItemCount();
        if (newCount > oldCount) {
            notifyItemInserted(oldCount);
        } else if (newCount < oldCount) {
            notifyItemRemoved(newCount);
        }
    }

    /**
     * The footer in use. Before the list has shown one it is made here, so its type can be set at
     * any time.
     */
    public FooterViewHolder getFooterHolder() {
        if (footerHolder == null) {
            footerHolder = new FooterViewHolder(new FrameLayout(context), footerRetryListener);
        }
        return footerHolder;
    }

    private int getFooterType() {
        return footerHolder == null ? FooterViewHolder.TYPE_HIDDEN : footerHolder.getType();
    }

    private boolean hasFooter(int dataCount) {
        return !loadMoreDisabled && dataCount > 0 && getFooterType() != FooterViewHolder.TYPE_HIDDEN;
    }

    //-----------------------RecyclerView.Adapter-------------------------//

    @Override
    public int getItemCount() {
        if (refreshing || empty || error) {
            return 1;
        }
        int dataCount = getDataCount();
        return hasFooter(dataCount) ? dataCount + 1 : dataCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (refreshing) {
            return TYPE_LOADING;
        }
        if (error) {
            return TYPE_ERROR;
        }
        if (empty) {
            return TYPE_EMPTY;
        }
        // The row after the last item exists only while the footer is shown.
        if (position == getDataCount()) {
            return TYPE_FOOTER;
        }
        return getItemType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LOADING:
                return new LoadingViewHolder(parent);
            case TYPE_EMPTY:
                return new EmptyViewHolder(parent);
            case TYPE_ERROR:
                return new ErrorViewHolder(parent, retryListener);
            case TYPE_FOOTER:
                // The new footer takes over the type of the one used so far.
                FooterViewHolder holder = new FooterViewHolder(parent, footerRetryListener);
                holder.bind(getFooterType());
                footerHolder = holder;
                return holder;
            default:
                return onCreateItemViewHolder(parent, viewType);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_LOADING:
                break;
            case TYPE_EMPTY:
            case TYPE_ERROR:
                holder.bind(message, position);
                break;
            case TYPE_FOOTER:
                if (holder != footerHolder) {
                    ((FooterViewHolder) holder).bind(getFooterType());
                    footerHolder = (FooterViewHolder) holder;
                }
                break;
            default:
                onBindItemViewHolder(holder, position);
                break;
        }
    }

    public interface OnErrorListener {
        /**
         * The error row was tapped: load the list again.
         */
        void onRetryListener();

        /**
         * The footer's error was tapped: load the next page again.
         */
        void onFooterRetryListener();
    }
}
