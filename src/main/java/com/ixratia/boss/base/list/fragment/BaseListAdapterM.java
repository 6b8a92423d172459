/*
 * Turns a RecyclerView list into a single placeholder row while it is loading, empty or failed,
 * and otherwise hands rows to subclasses through four abstract hooks. getItemViewType and
 * getItemCount read the three shared flags, with loading taking priority over empty and empty over
 * error. setError and setEmpty switch loading off and share the errorMessage field. Neither setter
 * notifies observers, so callers must refresh the adapter after changing state. Subclass view
 * types must avoid -1 to -3, or their rows would get placeholder holders.
 */
package com.ixratia.boss.base.list.fragment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.EmptyViewHolder;
import com.ixratia.boss.ui.holder.ErrorViewHolder;
import com.ixratia.boss.ui.holder.LoadingViewHolder;

public abstract class BaseListAdapterM extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_EMPTY = -1;
    public static final int TYPE_ERROR = -2;
    public static final int TYPE_LOADING = -3;
    protected Context context;
    protected boolean error = false;
    protected boolean empty = false;
    protected String errorMessage = null;
    /**
     * Starts true, but the constructor always overwrites it with the caller's choice.
     */
    protected boolean loading = true;
    private View.OnClickListener retryListener;



    public BaseListAdapterM(Context context, boolean loading) {
        this.context = context;
        this.loading = loading;
    }

    /**
     * The listener reaches an error holder only when that holder is created, so set it before the
     * first error row is built.
     */
    public void setErrorRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_LOADING: {
                holder = new LoadingViewHolder(parent);
                break;
            }
            case TYPE_ERROR: {
                holder = new ErrorViewHolder(parent, retryListener);
                break;
            }
            case TYPE_EMPTY: {
                holder = new EmptyViewHolder(parent);
                break;
            }
            default:
                holder = createDataViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Empty and error rows both show errorMessage, which setEmpty also uses for the empty
        // text; loading rows bind nothing.
        if (holder instanceof EmptyViewHolder || holder instanceof ErrorViewHolder) {
            holder.bind(errorMessage, position);
        } else if (!(holder instanceof LoadingViewHolder)) {
            bindDataViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: loading=false, empty=true, error=true gives TYPE_EMPTY, because the empty check
        // comes before the error check.
        return loading ? TYPE_LOADING : (empty ? TYPE_EMPTY : (error ? TYPE_ERROR : getDataViewType(position)));
    }

    @Override
    public int getItemCount() {
        // Any flag collapses the list to one placeholder row: empty=true with 5 data items still
        // returns 1.
        return (empty || error || loading) ? 1 : getDataCount();
    }

    public void setError(boolean error, String errorMessage) {
        this.error = error;
        this.loading = false;
        this.errorMessage = errorMessage;
    }

    /**
     * Overwrites errorMessage, so the most recent of setError and setEmpty decides the text
     * placeholder rows show.
     */
    public void setEmpty(boolean empty, String emptyMessage) {
        this.empty = empty;
        this.loading = false;
        this.errorMessage = emptyMessage;
    }

    protected abstract int getDataCount();

    protected abstract BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindDataViewHolder(BaseViewHolder holder, int position);

    protected abstract int getDataViewType(int position);
}
