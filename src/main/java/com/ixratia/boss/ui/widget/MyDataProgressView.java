/*
 * Draws a rounded progress bar outline, a gradient fill whose width follows the current step, and
 * a centered label under the bar. controlSchedule maps a step to a percentage label and to
 * progressWidth, then invalidates so onDraw paints the new fill. Before any call, the fill has
 * zero width and the label is the default string.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;

public class MyDataProgressView extends View {

    private Paint basePaint;
    private Paint gradientPaint;
    private int progressColor;
    private int barHeight;
    private int barWidth;
    private RectF rect;
    /**
     * Right x of the fill in px; it starts at the left padding, so nothing is filled.
     */
    private float progressWidth;
    private String label = "";

    private static final int labelTextSize = AndroidUtils.sp(14);
    private static final int cornerRadius = AndroidUtils.dp(4);


    public MyDataProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rect = new RectF();
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyDataProgressView, defStyle, 0);
        // Attribute indices: 0 is the fill color, 1 the bar height and 2 the bar width, with 8dp
        // and 200dp defaults.
        progressColor = ta.getColor(0, Color.parseColor("#4285F4"));
        barHeight = ta.getDimensionPixelSize(1, AndroidUtils.dp(8));
        barWidth = ta.getDimensionPixelSize(2, AndroidUtils.dp(200));
        ta.recycle();
        initPaints();
    }

    private void initPaints() {
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        basePaint.setTextSize(labelTextSize);
        gradientPaint = new Paint();
        // Padding is read at construction, so padding set later does not move the edge of the
        // empty fill.
        progressWidth = getPaddingLeft();
        label = getContext().getString(R.string.my_data_default);
    }

    public MyDataProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int desiredWidth;
        int desiredHeight;

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            desiredWidth = widthSpecSize;
        } else {
            // Unless the width is fixed, it is the bar plus horizontal padding, capped by an
            // AT_MOST bound.
            desiredWidth = barWidth + getPaddingRight() + getPaddingLeft();
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                desiredWidth = Math.min(desiredWidth, widthSpecSize);
            }
        }
        // Height is the bar, a 10dp gap and 16sp for the label; only an AT_MOST bound lowers it.
        desiredHeight = barHeight + AndroidUtils.dp(10) + AndroidUtils.sp(16);
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            desiredHeight = Math.min(desiredHeight, heightSpecSize);
        }

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int right = getMeasuredWidth();
        int bottom = getMeasuredHeight();

        //画边框
        basePaint.setColor(Color.parseColor("#4285F4"));
        basePaint.setStyle(Paint.Style.STROKE);
        rect.setEmpty();
        // The outline runs from the left padding to barWidth, not to the view's right edge.
        rect.set(getPaddingLeft(), 0, barWidth, barHeight);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, basePaint);

        //画中间
        basePaint.setColor(progressColor);
        basePaint.setStyle(Paint.Style.FILL);
        rect.setEmpty();
        rect.set(getPaddingLeft(), 0, progressWidth, barHeight);
        // The gradient is rebuilt on each draw across the current fill, so the full light-to-dark
        // range stretches over whatever part is filled.
        Shader shader = new LinearGradient(rect.left, rect.height() / 2, rect.right, rect.height() / 2, Color.parseColor("#83C3FF"), Color.parseColor("#2E79F4"), Shader.TileMode.CLAMP);
        gradientPaint.setShader(shader);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, gradientPaint);


        rect.setEmpty();
        // The label box runs from 10dp below the bar to the bottom, and from the left padding to
        // the measured width.
        rect.set(getPaddingLeft(), barHeight + AndroidUtils.dp(10), right, bottom);
        basePaint.setColor(Color.parseColor("#4285F4"));
        Paint.FontMetricsInt fontMetrics = basePaint.getFontMetricsInt();
        // Top and bottom metrics are offsets above and below the baseline. Subtracting their sum
        // from the box's top plus bottom and halving puts the middle of the text at the middle of
        // the box.
        int baseline = (int) ((rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2);
        basePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, rect.centerX(), baseline, basePaint);
    }

    public void controlSchedule(int numOfSteps) {
        // 总值占1-7，当前进度为第几个就乘以14即可。
        // 比如当前进度为3，则3*14=42，进度就是42%。
        // 最后一步即为7时候为100

        int showNumber = 14;
        if (numOfSteps == 7) {
            showNumber = 100;
        } else {
            // Math.round(14) is just 14; e.g. step 6 gives 84.
            showNumber = Math.round(14) * numOfSteps;
        }
        label = getContext().getString(R.string.my_data_complete, String.valueOf(showNumber));
        // Measured from the left padding to the outline's right edge. Steps outside 1..7 are not clamped: 8 gives
        // 112% and a fill past the bar.
        progressWidth = getPaddingLeft() + ((float) (barWidth - getPaddingLeft()) / 7) * numOfSteps;
        // Redraws with the new fill; e.g. barWidth 200 px, no left padding and step 3 put
        // progressWidth at about 85.7 px.
        invalidate();
    }

}
