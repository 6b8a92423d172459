/*
 * Binds a trade list row holder to the views in its row layout. The constructor looks up nine
 * views in source by id and stores each in the matching holder field. unbind clears those fields
 * and then the target. Lookups use ButterKnife's required-view helper, so a missing id or a wrong
 * widget type fails here in the constructor rather than later in bind.
 */
package com.ixratia.boss.biz.subscribe.trade;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class MyTradeActivity$TradeListViewHolder_ViewBinding<T extends MyTradeActivity.TradeListViewHolder> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings are already
     * cleared.
     */
    protected T target;

    @UiThread
    public MyTradeActivity$TradeListViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field description is used only in the error message when the view cannot be
        // found or has the wrong type.
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCoverView'", ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mOrderNumView = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'mOrderNumView'", TextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeView'", TextView.class);
        target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatusView'", TextView.class);
        target.mPriceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPriceView'", TextView.class);
        target.mRepayView = Utils.findRequiredViewAsType(source, R.id.repay, "field 'mRepayView'", TextView.class);
        target.mPayView = Utils.findRequiredViewAsType(source, R.id.pay, "field 'mPayView'", TextView.class);
        target.mCancelView = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancelView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCoverView = null;
        target.mTitleView = null;
        target.mOrderNumView = null;
        target.mTimeView = null;
        target.mStatusView = null;
        target.mPriceView = null;
        target.mRepayView = null;
        target.mPayView = null;
        target.mCancelView = null;

        this.target = null;
    }
}
