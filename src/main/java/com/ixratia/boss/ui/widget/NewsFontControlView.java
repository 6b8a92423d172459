/*
 * Shows four font-size choices as text views inside this LinearLayout and reports a pick to a
 * BrightnessCallback. The constructor inflates the layout into itself, binds the four views by id,
 * and routes their clicks to onClick. onClick recolors the row through setTextColor and then calls
 * the callback's font method with the matching NewsDetailFontType. setTextColor is also public, so
 * an owner can mark the current size without a click. Clicks do nothing but analytics tracking
 * until setCallback has supplied a non-null callback.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.NewsDetailFontType;
import com.ixratia.boss.ui.callback.BrightnessCallback;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewsFontControlView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.tv_font_s)
    TextView mFontSmall;
    @BindView(R.id.tv_font_m)
    TextView mFontMiddle;
    @BindView(R.id.tv_font_l)
    TextView mFontLarge;
    @BindView(R.id.tv_font_ml)
    TextView mFontMoreLarge;

    /**
     * Receives the chosen font type. It stays null until setCallback is called, and while it is
     * null every click is ignored apart from tracking.
     */
    BrightnessCallback callback;

    public NewsFontControlView(Context context) {
        this(context, null);
    }

    public NewsFontControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsFontControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children directly to this view.
        // Binding must follow the inflate, and the listeners must follow binding, or the four
        // fields are still null.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_news_font, this);
        ButterKnife.bind(this, this);

        mFontSmall.setOnClickListener(this);
        mFontMiddle.setOnClickListener(this);
        mFontLarge.setOnClickListener(this);
        mFontMoreLarge.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Fast repeated taps and a missing callback both leave the selection and colors unchanged,
        // but the click is still tracked before returning.
        if (CommonUtils.isFastDoubleClick() || callback == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Each id maps to one font type, and the colors change before the callback is told, so the
        // row already shows the pick when the callback reacts.
        switch (v.getId()) {
            case R.id.tv_font_s:
                setTextColor(NewsDetailFontType.s);
                callback.font(NewsDetailFontType.s);
                break;
            case R.id.tv_font_m:
                setTextColor(NewsDetailFontType.m);
                callback.font(NewsDetailFontType.m);
                break;
            case R.id.tv_font_l:
                setTextColor(NewsDetailFontType.l);
                callback.font(NewsDetailFontType.l);
                break;
            case R.id.tv_font_ml:
                setTextColor(NewsDetailFontType.ml);
                callback.font(NewsDetailFontType.ml);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Paints the view for the given type dark and the other three gray, so exactly one option
     * looks selected. A null type throws from the switch, and a type outside these four cases
     * leaves all colors as they were.
     */
    public void setTextColor(NewsDetailFontType newsDetailFontType) {
        int textBlackColor = getResources().getColor(R.color.color_262A2F);
        int textGrayColor = getResources().getColor(R.color.t_c_black_969fa9);
        switch (newsDetailFontType) {
            case s:
                mFontSmall.setTextColor(textBlackColor);
                mFontMiddle.setTextColor(textGrayColor);
                mFontLarge.setTextColor(textGrayColor);
                mFontMoreLarge.setTextColor(textGrayColor);
                break;
            case m:
                mFontMiddle.setTextColor(textBlackColor);
                mFontSmall.setTextColor(textGrayColor);
                mFontLarge.setTextColor(textGrayColor);
                mFontMoreLarge.setTextColor(textGrayColor);
                break;
            case l:
                mFontLarge.setTextColor(textBlackColor);
                mFontMiddle.setTextColor(textGrayColor);
                mFontSmall.setTextColor(textGrayColor);
                mFontMoreLarge.setTextColor(textGrayColor);
                break;
            case ml:
                mFontMoreLarge.setTextColor(textBlackColor);
                mFontLarge.setTextColor(textGrayColor);
                mFontMiddle.setTextColor(textGrayColor);
                mFontSmall.setTextColor(textGrayColor);
                break;
        }
    }

    public void setCallback(BrightnessCallback mCallback) {
        this.callback = mCallback;
    }
}
