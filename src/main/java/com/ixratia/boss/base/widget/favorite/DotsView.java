/*
 * Renders a two-ring burst of five dots that grows outward, shrinks and fades as a single progress
 * value advances. An animator writes that value through progressProperty. setCurrentProgress
 * derives the ring radii, dot sizes, paint colors and alpha from it and posts a redraw, and onDraw
 * draws from those fields alone. The ring limits are computed in onSizeChanged, so dots stay at
 * the centre with radius 0 until layout has run. setSize lets the owning container force the
 * measured size.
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
 * UI of the collect view
 */
public class DotsView extends View {

    private static final int DOT_COUNT = 5;
    /**
     * 360 / 5 divides exactly, so the five dots are 72 degrees apart and close the circle evenly.
     */
    private static final int ANGLE_STEP = 360 / DOT_COUNT;

    /**
     * ObjectAnimator uses this to route each animated value into setCurrentProgress and to read
     * the current one back.
     */
    public final Property<DotsView, Float> progressProperty =
            new Property<DotsView, Float>(Float.class, "dotsProgress") {
                @Override
                public Float get(DotsView object) {
                    return object.getCurrentProgress();
                }

                @Override
                public void set(DotsView object, Float value) {
                    object.setCurrentProgress(value);
                }
            };
    /**
     * Four paints serve five dots per ring, so dots 0 and 4 share paint 0 through the modulo in
     * the draw loops.
     */
    private final Paint[] dotPaints = new Paint[DOT_COUNT - 1];
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    /**
     * The four colors are equal, so every blend in updateColors yields that same color whatever
     * the progress.
     */
    private int firstColor = 0xFFEF2A1B;
    private int secondColor = 0xFFEF2A1B;
    private int thirdColor = 0xFFEF2A1B;
    private int fourthColor = 0xFFEF2A1B;
    private int width = 0;
    private int height = 0;
    /**
     * Full dot size; it is also kept off the half width so outer dots at full orbit fit inside the
     * view.
     */
    private float dotRadius = AndroidUtils.dp(2);
    private float currentDotRadius = 0;
    private float currentOrbitRadius = 0;
    private float innerOrbitMaxRadius = 0;
    private float currentInnerDotRadius = 0;
    private float currentInnerOrbitRadius = 0;
    private int centerX;
    private int centerY;
    private float orbitRadius;
    private float progress = 0;

    public DotsView(Context context) {
        this(context, null);
    }

    public DotsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DotsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
     * Once both values are nonzero, onMeasure reports them instead of the size from the specs.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (width != 0 && height != 0) {
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Example: a 48 px wide view with a 5 px dot radius gives an outer orbit of 19 px and an
        // inner maximum of 14.25 px.
        orbitRadius = w / 2f - dotRadius;
        innerOrbitMaxRadius = orbitRadius * 0.75f;
    }

    @Override
    protected void onDraw(Canvas c) {
        drawOuterDots(c);
        drawInnerDots(c);
    }

    private void drawOuterDots(Canvas c) {
        for (int i = 0; i < DOT_COUNT; i++) {
            // The angle is step times 72 plus 28 degrees in radians; the coordinates are truncated
            // to int.
            double cX = centerX + currentOrbitRadius * Math.cos(Math.PI * (i * ANGLE_STEP) / 180 + Math.PI * 28 / 180);
            double cY = centerY + currentOrbitRadius * Math.sin(Math.PI * (i * ANGLE_STEP) / 180 + Math.PI * 28 / 180);
            c.drawCircle((int) cX, (int) cY, currentDotRadius, dotPaints[i % dotPaints.length]);
        }
    }

    private void drawInnerDots(Canvas c) {
        for (int i = 0; i < DOT_COUNT; i++) {
            // The inner dots use step minus 12 plus 26, so each lies 14 degrees behind its outer
            // partner and takes the next paint in the cycle.
            double cX = centerX + currentInnerOrbitRadius * Math.cos(Math.PI * (i * ANGLE_STEP - 12) / 180 + Math.PI * 26 / 180);
            double cY = centerY + currentInnerOrbitRadius * Math.sin(Math.PI * (i * ANGLE_STEP - 12) / 180 + Math.PI * 26 / 180);
            c.drawCircle((int) cX, (int) cY, currentInnerDotRadius, dotPaints[(i + 1) % dotPaints.length]);
        }
    }

    public void setCurrentProgress(float progress) {
        this.progress = progress;

        updateInnerRadii();
        updateOuterRadii();
        updateColors();
        // updateAlpha has to follow updateColors, because setColor also overwrites the paint's
        // alpha.
        updateAlpha();

        postInvalidate();
    }

    private void updateInnerRadii() {
        // The ring reaches 80% of its maximum in the first 30% of progress and the remaining 20%
        // by 1; with a maximum of 14.25, progress 0.15 gives 5.7.
        if (progress < 0.30) {
            currentInnerOrbitRadius = (float) mapValueFromRangeToRange(progress, 0, 0.3f, 0, innerOrbitMaxRadius * 0.8f);
        } else {
            currentInnerOrbitRadius = (float) mapValueFromRangeToRange(progress, 0.3f, 1, innerOrbitMaxRadius * 0.8f, innerOrbitMaxRadius);
        }
        // Inner dots are hidden at zero and sit at 0.75 of dotRadius until 0.7. From there the
        // mapping starts at full dotRadius, so they grow at 0.7 before shrinking to 0 at 1.
        if (progress == 0) {
            currentInnerDotRadius = 0;
        } else if (progress < 0.7) {
            currentInnerDotRadius = dotRadius * 0.75f;
        } else {
            currentInnerDotRadius = (float) mapValueFromRangeToRange(progress, 0.7f, 1, dotRadius, 0);
        }
    }

    private void updateOuterRadii() {
        // With an orbit of 19, progress 0.65 gives 15.2 + 0.5 * 3.8 = 17.1.
        if (progress < 0.3) {
            currentOrbitRadius = (float) mapValueFromRangeToRange(progress, 0, 0.3f, 0, orbitRadius * 0.8f);
        } else {
            currentOrbitRadius = (float) mapValueFromRangeToRange(progress, 0.3f, 1, orbitRadius * 0.8f, orbitRadius);
        }
        // Progress 0.85 gives half of dotRadius; progress 1 gives 0.
        if (progress == 0) {
            currentDotRadius = 0;
        } else if (progress < 0.7) {
            currentDotRadius = dotRadius;
        } else {
            currentDotRadius = (float) mapValueFromRangeToRange(progress, 0.7f, 1, dotRadius, 0);
        }
    }

    private void updateColors() {
        // Each half blends every paint one color forward in the four-color cycle; the halves meet
        // on the same color at 0.5.
        if (progress < 0.5) {
            float normalizedProgress = (float) mapValueFromRangeToRange(progress, 0, 0.5f, 0, 1);
            dotPaints[0].setColor((int) colorEvaluator.evaluate(normalizedProgress, firstColor, secondColor));
            dotPaints[1].setColor((int) colorEvaluator.evaluate(normalizedProgress, secondColor, thirdColor));
            dotPaints[2].setColor((int) colorEvaluator.evaluate(normalizedProgress, thirdColor, fourthColor));
            dotPaints[3].setColor((int) colorEvaluator.evaluate(normalizedProgress, fourthColor, firstColor));

        } else {
            float normalizedProgress = (float) mapValueFromRangeToRange(progress, 0.5, 1, 0, 1);
            dotPaints[0].setColor((int) colorEvaluator.evaluate(normalizedProgress, secondColor, thirdColor));
            dotPaints[1].setColor((int) colorEvaluator.evaluate(normalizedProgress, thirdColor, fourthColor));
            dotPaints[2].setColor((int) colorEvaluator.evaluate(normalizedProgress, fourthColor, firstColor));
            dotPaints[3].setColor((int) colorEvaluator.evaluate(normalizedProgress, firstColor, secondColor));
        }
    }

    private void updateAlpha() {
        // Alpha stays at 255 up to 0.6 and falls linearly to 0 at 1; progress 0.9 gives 63.75,
        // truncated to 63.
        int alpha = (int) mapValueFromRangeToRange(clamp(progress, 0.6f, 1), 0.6f, 1, 255, 0);
        dotPaints[0].setAlpha(alpha);
        dotPaints[1].setAlpha(alpha);
        dotPaints[2].setAlpha(alpha);
        dotPaints[3].setAlpha(alpha);
    }

    public float getCurrentProgress() {
        return progress;
    }

    /**
     * When low exceeds high, high is returned.
     */
    public static double clamp(double value, double low, double high) {
        return Math.min(Math.max(value, low), high);
    }

    /**
     * Does not clamp, so out-of-range inputs extrapolate; progress 0.3 mapped from 0.3..1 lands
     * exactly on toLow.
     */
    public static double mapValueFromRangeToRange(double value, double fromLow, double fromHigh, double toLow,
            double toHigh) {
        return toLow + ((value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow));
    }
}
