/*
 * Error row whose image depends on connectivity: a server-error image when the network is
 * available, otherwise a no-network image. A click hides the message, shows the reload view and
 * then passes the click to the listener given at construction.
 */
package com.ixratia.boss.ui.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.NetworkUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ErrorViewHolder extends BaseViewHolder<String> implements View.OnClickListener {

    @BindView(R.id.error_text)
    TextView textView;
    @BindView(R.id.error_reload)
    View reload;

    public ErrorViewHolder(ViewGroup parent, View.OnClickListener listener) {
        // The base constructor also sets this listener on the item. bind then replaces it with
        // this holder, so the listener is reached only through onClick.
        super(R.layout.layout_error, parent, listener);
    }

    @Override
    public void bind(String obj, int position) {
        textView.setText(obj);
        textView.setVisibility(View.VISIBLE);
        Drawable top;
        if (NetworkUtils.isAvailable()) {
            top = AndroidUtils.getDrawable(R.drawable.img_server_error);
        } else {
            top = AndroidUtils.getDrawable(R.drawable.img_no_network);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        textView.setCompoundDrawables(null, top, null, null);
        reload.setVisibility(View.GONE);
        // Turns clicks back on after onClick turned them off, so a row bound again can be tapped
        // again.
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a listener the row stays in its error state and only the analytics click is
        // recorded.
        if (clickListener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        textView.setVisibility(View.GONE);
        reload.setVisibility(View.VISIBLE);
        // Clicks stay off until the next bind, so repeated taps do not call the listener again.
        itemView.setClickable(false);
        clickListener.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
