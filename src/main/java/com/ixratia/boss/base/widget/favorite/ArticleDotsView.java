/*
 * Draws a burst of small filled circles on two rings around the centre. The ring radius, dot size,
 * color and opacity all come from one progress value that normally runs from 0 to 1. An animator
 * drives that value through progressProperty. setCurrentProgress recomputes the derived fields and
 * posts a redraw, and onDraw only reads them. The maximum orbit radii are computed in
 * onSizeChanged from the laid-out width, so until layout has happened every ring has radius 0.
 * setSize lets the owning container override the measured size.
 */
package com.ixratia.boss.base.widget.favorite;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixratia.boss.utils.AndroidUtils;

/**
 * UI of the article praise view
 */
public class ArticleDotsView extends View {

    private static final int DOT_COUNT = 7;
    /**
     * Integer division makes this 51 degrees, so the seven steps cover 357 degrees.
     */
    private static final int ANGLE_STEP = 360 / DOT_COUNT;

    /**
     * Lets ObjectAnimator read and write the progress, so an animation from 0 to 1 calls
     * setCurrentProgress on every frame.
     */
    public final Property<ArticleDotsView, Float> progressProperty =
            new Property<ArticleDotsView, Float>(Float.class, "dotsProgress") {
                @Override
                public Float get(ArticleDotsView object) {
                    return object.getCurrentProgress();
                }

                @Override
                public void set(ArticleDotsView object, Float value) {
                    object.setCurrentProgress(value);
                }
            };
    /**
     * Six paints serve seven dots per ring, so the draw loops wrap the index with a modulo and
     * outer dots 0 and 6 share paint 0.
     */
    private final Paint[] dotPaints = new Paint[DOT_COUNT - 1];
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    /**
     * All six colors hold the same value, so the blends in updateColors produce that one color at
     * every progress; distinct values would make the dots cycle through colors.
     */
    private int firstColor = 0xFFF95355;
    private int secondColor = 0xFFF95355;
    private int thirdColor = 0xFFF95355;
    private int fourthColor = 0xFFF95355;
    private int fifthColor = 0xFFF95355;
    private int sixthColor = 0xFFF95355;
    // dimensions
    private int width = 0;
    private int height = 0;
    /**
     * Full dot size; onSizeChanged also subtracts it from the half width so outer dots at full
     * orbit stay inside the view.
     */
    private float dotRadius = AndroidUtils.dp(2.3F);
    private float currentDotRadius = 0;
    private float currentOrbitRadius = 0;
    private float innerOrbitMaxRadius;
    private float currentInnerDotRadius = 0;
    private float currentInnerOrbitRadius = 0;
    private int centerX;
    private int centerY;
    private float orbitRadius;
    private float progress = 0;

    public ArticleDotsView(Context context) {
        this(context, null);
    }

    public ArticleDotsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ArticleDotsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        for (int i = 0, l = dotPaints.length; i < l; i++) {
            dotPaints[i] = new Paint();
            dotPaints[i].setStyle(Paint.Style.FILL);
        }
    }

    /**
     * The stored size replaces the measured size in onMeasure once both values are nonzero;
     * invalidate here only schedules a redraw.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If either stored value is zero, the size measured from the parent's specs is kept.
        if (width != 0 && height != 0) {
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Example: a 48 px wide view with a 6 px dot radius gives an outer orbit of 18 px and an
        // inner maximum of 12.6 px.
        orbitRadius = w / 2f - dotRadius;
        innerOrbitMaxRadius = orbitRadius * 0.7f;
    }

    @Override
    protected void onDraw(Canvas c) {
        drawOuterDots(c);
        drawInnerDots(c);
    }

    private void drawOuterDots(Canvas c) {
        for (int i = 0; i < DOT_COUNT; i++) {
            // The dot's step angle plus a fixed 28 degree offset is converted to radians; the
            // resulting coordinates are truncated to int before drawing.
            double cX = centerX + currentOrbitRadius * Math.cos(Math.PI * (i * ANGLE_STEP) / 180 + Math.PI * 28 / 180);
            double cY = centerY + currentOrbitRadius * Math.sin(Math.PI * (i * ANGLE_STEP) / 180 + Math.PI * 28 / 180);
            c.drawCircle((int) cX, (int) cY, currentDotRadius, dotPaints[i % dotPaints.length]);
        }
    }

    private void drawInnerDots(Canvas c) {
        for (int i = 0; i < DOT_COUNT; i++) {
            // The inner angle is step minus 12 plus 26, so each inner dot sits 14 degrees behind
            // its outer partner; its paint index is shifted by one so it takes the next outer
            // dot's paint.
            double cX = centerX + currentInnerOrbitRadius * Math.cos(Math.PI * (i * ANGLE_STEP - 12) / 180 + Math.PI * 26 / 180);
            double cY = centerY + currentInnerOrbitRadius * Math.sin(Math.PI * (i * ANGLE_STEP - 12) / 180 + Math.PI * 26 / 180);
            c.drawCircle((int) cX, (int) cY, currentInnerDotRadius, dotPaints[(i + 1) % dotPaints.length]);
        }
    }

    public void setCurrentProgress(float progress) {
        // Progress is not clamped, so values outside 0..1 are extrapolated by the range mapping.
        this.progress = progress;

        updateInnerRadii();
        updateOuterRadii();
        updateColors();
        // Must run after updateColors, because Paint.setColor also replaces the paint's alpha with
        // the color's own alpha.
        updateAlpha();

        // postInvalidate works from any thread and runs the redraw on the UI thread.
        postInvalidate();
    }

    private void updateInnerRadii() {
        // The expansion has two phases: the ring reaches 80% of its maximum in the first 30% of
        // progress and covers the last 20% over the rest. With a maximum of 12.6, progress 0.15
        // gives 5.04.
        if (progress < 0.30) {
            currentInnerOrbitRadius = (float) mapValueFromRangeToRange(progress, 0, 0.3f, 0, innerOrbitMaxRadius * 0.8f);
        } else {
            currentInnerOrbitRadius = (float) mapValueFromRangeToRange(progress, 0.3f, 1, innerOrbitMaxRadius * 0.8f, innerOrbitMaxRadius);
        }
        // At exactly zero the inner dots vanish. Below 0.7 they are half size. From 0.7 on, the
        // mapping over 0.5..1 gives 0.6 of dotRadius at 0.7, falling to 0 at 1.
        if (progress == 0) {
            currentInnerDotRadius = 0;
        } else if (progress < 0.7) {
            currentInnerDotRadius = dotRadius * 0.5f;
        } else {
            currentInnerDotRadius = (float) mapValueFromRangeToRange(progress, 0.5, 1, dotRadius, 0);
        }
    }

    private void updateOuterRadii() {
        // This is the same two-phase curve applied to the outer ring. With an orbit of 18,
        // progress 0.65 gives 14.4 + 0.5 * 3.6 = 16.2.
        if (progress < 0.3) {
            currentOrbitRadius = (float) mapValueFromRangeToRange(progress, 0, 0.3f, 0, orbitRadius * 0.8f);
        } else {
            currentOrbitRadius = (float) mapValueFromRangeToRange(progress, 0.3f, 1, orbitRadius * 0.8f, orbitRadius);
        }
        // Outer dots are full size from just above zero until 0.7, then shrink linearly to 0 at 1;
        // progress 0.85 gives half of dotRadius.
        if (progress == 0) {
            currentDotRadius = 0;
        } else if (progress < 0.7) {
            currentDotRadius = dotRadius;
        } else {
            currentDotRadius = (float) mapValueFromRangeToRange(progress, 0.7f, 1, dotRadius, 0);
        }
    }

    private void updateColors() {
        // In each half of the range, every paint blends from one color to the next in the cycle.
        // The first half ends on the same color the second half starts from, so nothing jumps at
        // 0.5. Example: progress 0.25 normalizes to 0.5.
        if (progress < 0.5) {
            float normalizedProgress = (float) mapValueFromRangeToRange(progress, 0, 0.5f, 0, 1);
            dotPaints[0].setColor((int) colorEvaluator.evaluate(normalizedProgress, firstColor, secondColor));
            dotPaints[1].setColor((int) colorEvaluator.evaluate(normalizedProgress, secondColor, thirdColor));
            dotPaints[2].setColor((int) colorEvaluator.evaluate(normalizedProgress, thirdColor, fourthColor));
            dotPaints[3].setColor((int) colorEvaluator.evaluate(normalizedProgress, fourthColor, fifthColor));
            dotPaints[4].setColor((int) colorEvaluator.evaluate(normalizedProgress, fifthColor, sixthColor));
            dotPaints[5].setColor((int) colorEvaluator.evaluate(normalizedProgress, sixthColor, firstColor));

        } else {
            float normalizedProgress = (float) mapValueFromRangeToRange(progress, 0.5, 1, 0, 1);
            dotPaints[0].setColor((int) colorEvaluator.evaluate(normalizedProgress, secondColor, thirdColor));
            dotPaints[1].setColor((int) colorEvaluator.evaluate(normalizedProgress, thirdColor, fourthColor));
            dotPaints[2].setColor((int) colorEvaluator.evaluate(normalizedProgress, fourthColor, fifthColor));
            dotPaints[3].setColor((int) colorEvaluator.evaluate(normalizedProgress, fifthColor, sixthColor));
            dotPaints[4].setColor((int) colorEvaluator.evaluate(normalizedProgress, sixthColor, firstColor));
            dotPaints[5].setColor((int) colorEvaluator.evaluate(normalizedProgress, firstColor, secondColor));
        }
    }

    private void updateAlpha() {
        // Paints stay opaque up to progress 0.6, then fade linearly to transparent at 1; progress
        // 0.8 maps to 127.5, which truncates to 127.
        int alpha = (int) mapValueFromRangeToRange(clamp(progress, 0.6f, 1), 0.6f, 1, 255, 0);
        for (Paint dotPaint : dotPaints) {
            dotPaint.setAlpha(alpha);
        }
    }

    public float getCurrentProgress() {
        return progress;
    }

    /**
     * If low exceeds high, the result is always high, because min is applied last.
     */
    public static double clamp(double value, double low, double high) {
        return Math.min(Math.max(value, low), high);
    }

    /**
     * Linear mapping with no clamping, so inputs outside fromLow..fromHigh extrapolate; equal
     * fromLow and fromHigh divide by zero and give infinity or NaN. Example: 0.15 mapped from
     * 0..0.3 onto 0..80 gives 40.
     */
    public static double mapValueFromRangeToRange(double value, double fromLow, double fromHigh, double toLow,
            double toHigh) {
        return toLow + ((value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow));
    }
}
