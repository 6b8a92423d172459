/*
 * Base RecyclerView holder that inflates or receives an item view and binds its annotated view
 * fields with ButterKnife. It can also store a click listener and attach it to the whole item.
 * Subclasses implement bind; bindPayloads redoes a full bind unless a subclass overrides it. The
 * constructors that take a Context use that context. The newer ones take it from the parent
 * ViewGroup, except BaseViewHolder(View), which sets no context.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ixratia.boss.utils.AndroidUtils;

import java.util.List;

public abstract class BaseViewHolder<E> extends RecyclerView.ViewHolder {
    /**
     * Stays null when the holder is built through BaseViewHolder(View).
     */
    public Context context;
    /**
     * Stored whenever the listener is non-null, even when clickItem is false, so subclasses can
     * attach it to child views.
     */
    public View.OnClickListener clickListener;

    /**
     * @deprecated Use {@link #BaseViewHolder(View)} instead
     */
    @Deprecated
    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    /**
     * @deprecated Use {@link #BaseViewHolder(int, ViewGroup, View.OnClickListener)} instead
     */
    @Deprecated
    public BaseViewHolder(Context context, @LayoutRes int layout, @NonNull ViewGroup parent) {
        this(context, layout, parent, null);
    }

    /**
     * @deprecated Use {@link #BaseViewHolder(int, ViewGroup, View.OnClickListener)} instead
     */
    @Deprecated
    public BaseViewHolder(Context context, @LayoutRes int layout, @NonNull ViewGroup parent, View.OnClickListener listener) {
        this(context, layout, parent, listener, true);
    }

    /**
     * @deprecated Use {@link #BaseViewHolder(int, ViewGroup, View.OnClickListener, boolean)} instead
     */
    @Deprecated
    public BaseViewHolder(Context context, @LayoutRes int layout, @NonNull ViewGroup parent, View.OnClickListener listener, boolean clickItem) {
        super(AndroidUtils.inflate(context, layout, parent, false));
        this.context = context;
        ButterKnife.bind(this, itemView);
        // A null listener leaves both the field and the item's click handler unset, whatever
        // clickItem says.
        if (listener != null) {
            this.clickListener = listener;
            if (clickItem) {
                itemView.setOnClickListener(listener);
            }
        }
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public BaseViewHolder(@LayoutRes int layout, @NonNull ViewGroup parent) {
        this(layout, parent, null);
    }

    public BaseViewHolder(@LayoutRes int layout, @NonNull ViewGroup parent, View.OnClickListener listener) {
        this(layout, parent, listener, true);
    }

    public BaseViewHolder(@LayoutRes int layout, @NonNull ViewGroup parent, View.OnClickListener listener, boolean clickItem) {
        super(AndroidUtils.inflate(parent.getContext(), layout, parent, false));
        this.context = parent.getContext();
        // Binding runs inside the base constructor, so @BindView fields can be used in a subclass
        // constructor as soon as super returns.
        ButterKnife.bind(this, itemView);
        if (listener != null) {
            this.clickListener = listener;
            if (clickItem) {
                itemView.setOnClickListener(listener);
            }
        }
    }

    /**
     * Ignores the payloads and redoes the full bind; subclasses override this to update only the
     * changed views.
     */
    public void bindPayloads(E obj, @NonNull List<Object> payloads, int position) {
        this.bind(obj, position);
    }

    public abstract void bind(E obj, int position);
}
