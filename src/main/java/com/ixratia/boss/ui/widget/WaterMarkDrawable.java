package com.ixratia.boss.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.ixratia.boss.utils.AndroidUtils;

/**
 * Draws its text in a faint grey at the top left of its bounds; its intrinsic size is the text's,
 * which WaterMarkDecoration reads to place the marks.
 */
public class WaterMarkDrawable extends Drawable {

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    public WaterMarkDrawable(String text) {
        this.text = text == null ? "" : text;
        paint.setColor(0x1A000000);
        paint.setTextSize(AndroidUtils.sp(14));
        paint.getTextBounds(this.text, 0, this.text.length(), textBounds);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawText(text, bounds.left - textBounds.left, bounds.top - textBounds.top, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return textBounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return textBounds.height();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
