package com.ixratia.boss.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span drawn centred on the line of text instead of sitting on the baseline. The
 * drawable must have its bounds set.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            int fontHeight = fontFm.descent - fontFm.ascent;
            int drawableHeight = rect.bottom - rect.top;
            int centerY = fontFm.ascent + fontHeight / 2;
            fm.ascent = Math.min(fontFm.ascent, centerY - drawableHeight / 2);
            fm.descent = Math.max(fontFm.descent, centerY + drawableHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
