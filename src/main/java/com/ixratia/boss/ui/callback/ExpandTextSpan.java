/*
 * Styles a clickable text range with a color resource and no underline, and forwards taps to an
 * optional click listener before reporting the click to the auto-track helper.
 */
package com.ixratia.boss.ui.callback;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixratia.boss.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExpandTextSpan extends ClickableSpan {

    private Context context;
    View.OnClickListener listener;
    private int colorRes;

    public ExpandTextSpan(Context context, View.OnClickListener listener, int colorRes){
        this.listener = listener;
        this.context = context;
        this.colorRes = colorRes;
    }

    public ExpandTextSpan(Context context, View.OnClickListener listener){
        // Falls back to the R.color.C_4D7FD0 resource when no color is given.
        this(context,listener,R.color.C_4D7FD0);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Resolves the color resource on every redraw and clears the underline that ClickableSpan
        // draws by default.
        ds.setColor(context.getResources().getColor(colorRes));
        ds.setUnderlineText(false);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View widget) {

        // A null listener is allowed; the click is still tracked.
        if (listener !=null)
            listener.onClick(widget);
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

}
