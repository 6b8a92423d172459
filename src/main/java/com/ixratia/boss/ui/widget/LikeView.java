package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixratia.boss.utils.AndroidUtils;

/**
 * Floating text (such as "+1") that rises from a tapped like button and fades out. One instance is
 * kept per screen and reused for every tap; a tap while it is still floating starts it again.
 */
public class LikeView extends PopupWindow {
    private static final int DURATION = 800;

    private final TextView textView;
    /**
     * How far the text rises above the anchor's top.
     */
    private final int distance;

    public LikeView(Context context) {
        super(context);
        distance = AndroidUtils.dp(30);
        textView = new TextView(context);
        textView.setIncludeFontPadding(false);
        FrameLayout container = new FrameLayout(context);
        container.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(container);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
        setFocusable(false);
        setClippingEnabled(false);
    }

    /**
     * @param textSize size in sp
     */
    public void setTextInfo(String text, int textColor, int textSize) {
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Shows the text centred over anchor, then lets it rise by distance while fading out.
     */
    public void show(View anchor) {
        textView.animate().cancel();
        if (isShowing()) {
            dismiss();
        }
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight() + distance;
        setWidth(width);
        setHeight(height);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + (anchor.getWidth() - width) / 2,
                location[1] - height + textView.getMeasuredHeight());
        textView.setTranslationY(0);
        textView.setAlpha(1f);
        textView.animate().translationY(-distance).alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }
}
