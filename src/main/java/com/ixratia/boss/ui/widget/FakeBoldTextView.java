/*
 * Plain TextView whose paint has the fake-bold flag set at construction, so glyphs are drawn with
 * thicker strokes without a bold typeface.
 */
package com.ixratia.boss.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Extends the platform TextView rather than its AppCompat version, so the lint warning about that
 * is suppressed.
 */
@SuppressLint("AppCompatCustomView")
public class FakeBoldTextView extends TextView {

    public FakeBoldTextView(Context context) {
        // Delegates to the two-argument constructor, which applies fakeBold.
        this(context, null);
    }

    public FakeBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fakeBold();
    }

    public FakeBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fakeBold();
    }

    @TargetApi(21)
    public FakeBoldTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        fakeBold();
    }

    private void fakeBold() {
        Paint paint = getPaint();
        if (paint != null) {
            paint.setFakeBoldText(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only calls the superclass; the fake-bold effect comes from the paint flag.
        super.onDraw(canvas);
    }

}
