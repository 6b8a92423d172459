/*
 * Draws a play/pause icon from two filled paths whose corners are interpolated by one progress
 * value. The transform methods set that value at once or animate it, and draw rebuilds both paths
 * from it on every frame. As progress goes from 0 to 1, the left and right halves of the triangle
 * turn into the two pause bars.
 */
package com.ixratia.boss.player.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The play/pause sign of the player buttons: a triangle that turns into two bars and back. Each
 * bar is one half of the triangle, so the change is a morph of two shapes.
 */
public class PlayPauseDrawable extends Drawable {

    /**
     * Length in milliseconds of one full play-to-pause change.
     */
    private static final long ANIMATION_MS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both paths are reused and reset on every draw rather than allocated per frame.
     */
    private final Path left = new Path();
    private final Path right = new Path();

    /** 0 shows the play triangle, 1 the pause bars. */
    private float progress;
    /**
     * Kept so that a new transform can cancel a running one; otherwise two animators would both
     * write progress.
     */
    private ValueAnimator animator;

    public PlayPauseDrawable() {
        this(Color.WHITE);
    }

    public PlayPauseDrawable(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public void transformToPlay(boolean animate) {
        transformTo(0f, animate);
    }

    public void transformToPause(boolean animate) {
        transformTo(1f, animate);
    }

    private void transformTo(float target, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            progress = target;
            invalidateSelf();
            return;
        }
        // Starting from the current progress, rather than from 0 or 1, lets a change reversed
        // mid-way continue from where it stands.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat animates Float values, hence the cast; each update redraws with the new
                // progress.
                progress = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The icon fills half of the shorter side, centred. For example, 48x48 bounds give size 24
        // and half 12, so the shapes span x 12..36 and y 12..36.
        float size = Math.min(bounds.width(), bounds.height()) / 2f;
        // Empty or zero-sized bounds draw nothing.
        if (size <= 0) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float half = size / 2f;
        // Pause: two bars with a gap of a third of their height; play: the halves of a triangle
        // pointing right, joined in its middle.
        float barWidth = half * 2f / 3f * progress + half * (1 - progress);
        float gap = half * 2f / 3f * progress;
        float top = cy - half;
        float bottom = cy + half;
        float leftStart = cx - half;
        // With progress 0 and cy 24, midTop is 18 and midBottom is 30. The left half is then
        // (12,12),(24,18),(24,30),(12,36), and the right half narrows to the tip at (36,24). At
        // progress 1 both values reach top and bottom, so the shapes become rectangles.
        float midTop = cy - half / 2f * (1 - progress);
        float midBottom = cy + half / 2f * (1 - progress);

        left.reset();
        left.moveTo(leftStart, top);
        left.lineTo(leftStart + barWidth, lerp(midTop, top, progress));
        left.lineTo(leftStart + barWidth, lerp(midBottom, bottom, progress));
        left.lineTo(leftStart, bottom);
        left.close();

        float rightStart = leftStart + barWidth + gap;
        right.reset();
        right.moveTo(rightStart, lerp(midTop, top, progress));
        // Both right-hand corners start at cy, so the play shape's right half is a triangle with a
        // doubled tip point.
        right.lineTo(rightStart + barWidth, lerp(cy, top, progress));
        right.lineTo(rightStart + barWidth, lerp(cy, bottom, progress));
        right.lineTo(rightStart, lerp(midBottom, bottom, progress));
        right.close();

        canvas.drawPath(left, paint);
        canvas.drawPath(right, paint);
    }

    private static float lerp(float from, float to, float fraction) {
        // Linear blend: fraction 0 gives from and 1 gives to; for example, lerp(18, 12, 0.5) is
        // 15.
        return from + (to - from) * fraction;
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
        // Only the two shapes are painted and everything around them shows through, so the
        // drawable is reported as translucent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Size in pixels used when the view gives no bounds of its own.
        return 48;
    }

    @Override
    public int getIntrinsicHeight() {
        return 48;
    }
}
