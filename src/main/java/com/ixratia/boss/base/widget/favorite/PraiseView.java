/*
 * Wraps an icon and an ArticleDotsView inflated from a layout and shows the active or inactive
 * drawable to match the activated state. When activation is requested with animation, three
 * effects play as one AnimatorSet: the icon scales in and tilts back and forth, and the dots burst
 * outward. The attributes read during construction choose the drawables, the icon size and how
 * much larger than the icon the dots view is. Starting a new burst cancels the previous set, and
 * its listener resets dots, scale and rotation.
 */
package com.ixratia.boss.base.widget.favorite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;

/**
 * Container of the article praise control
 */
public class PraiseView extends FrameLayout {

    /**
     * Both interpolators are stateless and shared by every instance.
     */
    private static final AccelerateDecelerateInterpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    private ImageView icon;
    private ArticleDotsView dotsView;

    private Drawable activeIcon;
    private Drawable inactiveIcon;

    private AnimatorSet animatorSet;

    private int iconSize;

    public PraiseView(@NonNull Context context) {
        this(context, null);
    }

    public PraiseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PraiseView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In edit mode no children are inflated, so icon and dotsView remain null.
        if (!isInEditMode()) {
            initViews(context, attrs, defStyleAttr);
        }
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout has to contain an ArticleDotsView with id dots and an ImageView with id icon
        // for these casts to succeed.
        LayoutInflater.from(context).inflate(R.layout.view_praise, this, true);
        dotsView = (ArticleDotsView) findViewById(R.id.dots);
        icon = (ImageView) findViewById(R.id.icon);
        // As read here, styleable position 0 holds the active icon, 1 the scale factor, 2 the icon
        // size and 3 the inactive icon.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PraiseView, defStyleAttr, 0);
        if (typedArray == null) {
            return;
        }
        try {
            activeIcon = loadDrawable(typedArray, 0,
                    R.drawable.ic_praise_article_activated);
            inactiveIcon = loadDrawable(typedArray, 3,
                    R.drawable.ic_praise_article_normal);
            icon.setImageDrawable(inactiveIcon);
            // iconSize is read before setAnimationScaleFactor uses it; with the defaults the dots
            // view becomes 48dp square.
            iconSize = typedArray
                    .getDimensionPixelSize(2, AndroidUtils.dp(40));
            setAnimationScaleFactor(typedArray.getFloat(
                    1, 1.2F));
        } finally {
            // The TypedArray is recycled in finally, even when drawable loading throws.
            typedArray.recycle();
        }
        // Lets children draw outside their bounds while the icon overshoots and tilts.
        setClipChildren(false);
    }

    private Drawable loadDrawable(TypedArray typedArray, int attributeId, @DrawableRes int defaultDrawableId) {
        int resId = typedArray.getResourceId(attributeId, defaultDrawableId);
        // A resolved id of -1 gives null and leaves the icon blank in that state.
        return -1 != resId ? ContextCompat.getDrawable(getContext(), resId) : null;
    }

    @Override
    public void setActivated(boolean activated) {
        // The one-argument form never animates.
        setActivated(activated, false);
    }

    /**
     * 如果不能显示动画, 就不要传true
     */
    public void setActivated(boolean activated, boolean showAnimation) {
        super.setActivated(activated);
        // The drawable changes at once, before any animation decision.
        icon.setImageDrawable(activated ? activeIcon : inactiveIcon);
        if (!showAnimation) {
            return;
        }
        if (animatorSet != null) {
            // Cancelling triggers the previous set's listener, which resets dots, scale and
            // rotation.
            animatorSet.cancel();
        }
        // With activated false, the only effect of requesting animation is stopping a running
        // burst.
        if (activated) {
            dotsView.setCurrentProgress(0);
            icon.animate().cancel();
            // The icon is hidden until the scale animators apply their first value of 0.5.
            icon.setScaleX(0);
            icon.setScaleY(0);
            animatorSet = new AnimatorSet();
            // The scale overshoots to 1.18 and settles through 1.05 to 1.0 within 200 ms.
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(icon, ImageView.SCALE_Y, 0.5F, 1.18F, 1.05F, 1.0F);
            scaleDownY.setInterpolator(INTERPOLATOR);
            scaleDownY.setDuration(200);
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(icon, ImageView.SCALE_X, 0.5F, 1.18F, 1.05F, 1.0F);
            scaleDownY.setInterpolator(INTERPOLATOR);
            scaleDownX.setDuration(200);
            // The dots progress from 0 to 1 over 900 ms, starting 50 ms in and ending at about 950
            // ms.
            ObjectAnimator dotsAnimator = ObjectAnimator.ofFloat(dotsView, dotsView.progressProperty, 0, 1);
            dotsAnimator.setDuration(900);
            dotsAnimator.setStartDelay(50);
            dotsAnimator.setInterpolator(INTERPOLATOR);
            // The icon tilts to -30 degrees and back between 150 ms and 450 ms, overlapping the
            // last 50 ms of the scale-in.
            ObjectAnimator iconRotate = ObjectAnimator.ofFloat(icon, View.ROTATION, 0, -30, 0);
            iconRotate.setDuration(300);
            iconRotate.setStartDelay(150);
            iconRotate.setInterpolator(DECELERATE_INTERPOLATOR);
            animatorSet.playTogether(scaleDownY, scaleDownX, dotsAnimator, iconRotate);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    dotsView.setCurrentProgress(0);
                    icon.setScaleX(1);
                    icon.setScaleY(1);
                    // Rotation has to be reset here as well as scale, since a cancel can stop the
                    // tilt part-way.
                    icon.setRotation(0);
                }
            });
            animatorSet.start();
        }
    }

    public void setAnimationScaleFactor(float scaleFactor) {
        // Both sides get the same truncated product; example: 100 px * 1.2 gives 120 px.
        dotsView.setSize((int) (iconSize * scaleFactor), (int) (iconSize * scaleFactor));
    }
}
