/*
 * Base for list adapters that show either one status row or the data rows. Three flags pick the
 * mode in a fixed order: error, then empty, then loading. While any of them is set the list has
 * exactly one row; otherwise the subclass's getDataCount and getDataViewType take over. View types
 * -2 to -5 are kept for the empty, error, loading and load-more holders, and the subclass creates
 * and binds every other type. Each setter changes the flags and redraws everything.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.EmptyViewHolder;
import com.ixratia.boss.ui.holder.ErrorViewHolder;
import com.ixratia.boss.ui.holder.LoadMoreHolder;
import com.ixratia.boss.ui.holder.LoadingViewHolder;

@Deprecated
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public boolean error = false;
    protected boolean empty = false;
    protected String statusMessage = null;
    /**
     * Starts with the value given to the constructor; true shows a single loading row before any
     * data arrives.
     */
    protected boolean loading = true;
    //到底部了
    public boolean reachedBottom;
    protected Context context;

    /**
     * Handed to each ErrorViewHolder when it is created, so it must be set before the error row is
     * first built.
     */
    private View.OnClickListener retryListener;

    public BaseListAdapter(Context context, boolean loading) {
        this.context = context;
        this.loading = loading;
    }

    public void setErrorRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    protected abstract int getDataCount();

    protected abstract int getDataViewType(int position);

    protected abstract BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // Subclass view types must avoid -2 to -5, or their rows would be given a status holder
        // instead.
        switch (viewType) {
            case -3:
                viewHolder = new ErrorViewHolder(parent, retryListener);
                break;
            case -2:
                viewHolder = new EmptyViewHolder(parent);
                break;
            case -4:
                viewHolder = new LoadingViewHolder(parent);
                break;
            case -5:
                viewHolder = new LoadMoreHolder(context, parent);
                break;
            default:
                viewHolder = createDataViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    protected abstract void bindDataViewHolder(BaseViewHolder holder, int position);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Status holders all get statusMessage. The load-more row gets the fixed bottom text only
        // when reachedBottom is set, and null otherwise.
        if (holder instanceof EmptyViewHolder || holder instanceof ErrorViewHolder
                || holder instanceof LoadingViewHolder) {
            holder.bind(statusMessage, position);
        } else if (holder instanceof LoadMoreHolder) {
            if (reachedBottom) {
                ((LoadMoreHolder) holder).bind("喂喂，你碰到我的底线了", position);
            } else {
                ((LoadMoreHolder) holder).bind(null, position);
            }
        } else {
            bindDataViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The order gives error priority: if the public error flag and empty are both true, the
        // error row is shown.
        return error ? -3 :
                empty ? -2 :
                        loading ? -4 :
                                getDataViewType(position);
    }

    @Override
    public int getItemCount() {
        // In a status mode the count is 1, so position 0 is the only position getItemViewType is
        // asked about.
        return empty || error || loading ? 1 : getDataCount();
    }

    public void setError(boolean isError, String msg) {
        error = isError;
        empty = false;
        loading = false;
        statusMessage = msg;
        notifyDataSetChanged();
    }

    public void setEmpty(boolean isEmpty, String msg) {
        empty = isEmpty;
        error = false;
        loading = false;
        statusMessage = msg;
        notifyDataSetChanged();
    }

    /**
     * Clears all three flags so the data rows show again; statusMessage is kept for the next
     * status row.
     */
    public void reset() {
        empty = false;
        error = false;
        loading = false;
        notifyDataSetChanged();
    }

    public void setLoading() {
        empty = false;
        error = false;
        loading = true;
        notifyDataSetChanged();
    }
}
