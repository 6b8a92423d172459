/*
 * Counts down 30 seconds after a verification code request. At 0 the button is idle and shows an
 * enabled prompt, and start() sets the count to 30. Each updateText call with a nonzero count
 * disables the button and posts tick one second later. tick lowers the count and calls updateText
 * again, so the chain stops by itself at 0 and re-enables the button. reset() and start() both
 * remove pending ticks, so only one chain runs.
 */
package com.ixratia.boss.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;

/**
 * A value of 0 marks the idle state; the count stays at 0 until start() is called.
 */
@SuppressLint("AppCompatCustomView")
public class LoginCodeDownButton extends TextView {

    /**
     * Attribute index 0; chooses the styled prompt and the formatted countdown string over the
     * plain ones.
     */
    private boolean mIsStyledTips = false;
    private SpannableString mTipSpannable;
    private int mCountDown = 0;

    private static final int DELAY_MS = 1000;
    private static final int COUNTDOWN_SECONDS = 30;

    public LoginCodeDownButton(Context context) {
        this(context, null);
    }

    public LoginCodeDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public LoginCodeDownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    @TargetApi(21)
    public LoginCodeDownButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoginCodeDownButton);
        if (typedArray != null) {
            mIsStyledTips = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
        mTipSpannable = new SpannableString(AndroidUtils.getString(R.string.lgn_phone_tips_prefix));
        // Colors from index 9 to the end of the prompt red; the prompt must be at least 9
        // characters long or setSpan throws.
        mTipSpannable.setSpan(new ForegroundColorSpan(AndroidUtils.getColor(R.color.C_EF2A1B)), 9, mTipSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCountDown = 0;
        updateText();
    }

    private void tick() {

        mCountDown--;
        updateText();
    }

    /**
     * A single shared instance, so removeCallbacks can find the posted tick.
     */
    Runnable tickRunnable = this::tick;

    /**
     * 开始倒数
     */
    public void start() {
        // Drops a pending tick first; without this, a restart mid-count would run two chains and
        // count down twice per second.
        removeCallbacks(tickRunnable);
        mCountDown = COUNTDOWN_SECONDS;
        updateText();
    }

    public void reset() {
        mCountDown = 0;
        // Stops ticking and returns the button to its idle text and enabled state.
        removeCallbacks(tickRunnable);
        updateText();
    }

    private void updateText() {
        if (mCountDown == 0) {
            if (mIsStyledTips) {
                setTextColor(AndroidUtils.getColor(R.color.C_BFBFBF));
                setText(mTipSpannable);
            } else {
                setTextColor(AndroidUtils.getColor(R.color.C_EF2A1B));
                setText(AndroidUtils.getString(R.string.lgn_phone_verify_code_default));
            }
            setEnabled(true);
        } else {
            setTextColor(AndroidUtils.getColor(R.color.C_BFBFBF));
            if (mIsStyledTips) {
                setText(getResources().getString(R.string.lgn_phone_tips, String.valueOf(mCountDown)));
            } else {
                // Example: right after start() this reads "(30)重新获取"; the last number shown is 1,
                // after which the idle text returns.
                setText("(" + mCountDown + ")重新获取");
            }
            setEnabled(false);
            postDelayed(tickRunnable, DELAY_MS);
        }
    }

    public boolean isCountDownFinish() {
        // True whenever the count holds 0, the value left when idle and after reset.
        return mCountDown == 0;
    }
}
