/*
 * Draws one dot per page in a row centred in the view, the selected one opaque. Size and spacing
 * are fixed in dp, and onMeasure and onDraw use the same row formula. A position outside 0 to
 * count - 1 leaves every dot translucent.
 */
package com.ixratia.lib.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of small dots, one per page, with the current page's dot drawn solid white and the others
 * half transparent.
 */
public class SimpleCircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int count;
    private int position;

    public SimpleCircleIndicator(Context context) {
        this(context, null);
    }

    public SimpleCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // With density 2 the radius is 6 px and the gap 12 px.
        radius = 3 * density;
        gap = 6 * density;
    }

    /**
     * Shows count dots with the one at position selected.
     */
    public void setIndicatorSize(int count, int position) {
        this.count = count;
        this.position = position;
        requestLayout();
        invalidate();
    }

    public void setIndicatorPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Count diameters plus count - 1 gaps: 3 dots at density 2 give 36 + 24 = 60 px before
        // padding, which resolveSize may cap or override.
        int width = (int) (count * radius * 2 + Math.max(count - 1, 0) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The row is centred in the view.
        float rowWidth = count * radius * 2 + Math.max(count - 1, 0) * gap;
        // Centre of the first dot: a 100 px view with a 60 px row starts at 20 + 6 = 26.
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            // Centres step by a diameter plus a gap, 24 px at density 2.
            x += radius * 2 + gap;
        }
    }
}
