/*
 * Paints a fixed text string in blue, centred at (100, 100), on every draw of this RecyclerView.
 * The two- and three-argument constructors both set up the paint, and the one-argument constructor
 * delegates. Because the text is drawn in onDraw, it sits beneath the child item views. Its size
 * is 22 raw pixels with no density scaling.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class WatermarkRecyclerView extends RecyclerView {

    private Paint paint;

    public WatermarkRecyclerView(Context context) {
        this(context, null);
    }

    public WatermarkRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public WatermarkRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    private void initPaint(Context ctx) {
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(22);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText("哈哈哈哈", 100, 100, paint);
    }

}
