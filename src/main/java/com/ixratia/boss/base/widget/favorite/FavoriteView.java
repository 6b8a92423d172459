/*
 * Hosts an icon and a DotsView inflated from a layout, and switches the icon between active and
 * inactive drawables. On an animated activation it scales the icon in while running a dots burst.
 * Attributes read once in initViews fix the drawables, the icon size and the factor that sizes the
 * dots view relative to the icon. Only one AnimatorSet is kept. A new activation cancels the
 * running set, whose cancel listener empties the dots and restores the icon scale.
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
import android.view.animation.AccelerateDecelerateInterpolator;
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
 * Container of the collect control
 */
public class FavoriteView extends FrameLayout {

    /**
     * The interpolator is stateless, so one instance is shared by every view.
     */
    private static final AccelerateDecelerateInterpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private ImageView icon;
    private DotsView dotsView;

    private Drawable activeIcon;
    private Drawable inactiveIcon;

    private AnimatorSet animatorSet;
    private int iconSize;

    public FavoriteView(@NonNull Context context) {
        this(context, null);
    }

    public FavoriteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FavoriteView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In layout editor preview nothing is inflated, and icon and dotsView stay null.
        if (!isInEditMode()) {
            initViews(context, attrs, defStyleAttr);
        }
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout must supply a DotsView with id dots and an ImageView with id icon; otherwise
        // the casts fail.
        LayoutInflater.from(context).inflate(R.layout.view_favorite, this, true);
        dotsView = (DotsView) findViewById(R.id.dots);
        icon = (ImageView) findViewById(R.id.icon);
        // The indices read below are positions in this styleable as used here: 0 is the active
        // icon, 1 the scale factor, 2 the icon size and 3 the inactive icon.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FavoriteView, defStyleAttr, 0);
        if (typedArray == null) {
            return;
        }
        try {
            activeIcon = loadDrawable(typedArray, 0,
                    R.drawable.ic_tab_collection_activated);
            inactiveIcon = loadDrawable(typedArray, 3,
                    R.drawable.ic_tab_collection_light_normal);
            icon.setImageDrawable(inactiveIcon);
            // iconSize has to be set before setAnimationScaleFactor, which sizes the dots view
            // from it; the defaults give 40dp * 1.2 = 48dp.
            iconSize = typedArray.getDimensionPixelSize(2, AndroidUtils.dp(40));
            setAnimationScaleFactor(typedArray.getFloat(1, 1.2F));
        } finally {
            // recycle runs in finally, so the array is returned even if loading a drawable throws.
            typedArray.recycle();
        }
        // Lets the children draw past their own bounds while the icon overshoots to 1.18 scale.
        setClipChildren(false);
    }

    private Drawable loadDrawable(TypedArray typedArray, int attributeId, @DrawableRes int defaultDrawableId) {
        int resId = typedArray.getResourceId(attributeId, defaultDrawableId);
        // A resolved id of -1 yields null, which leaves the ImageView empty in that state.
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
        // The drawable switches immediately, whether or not an animation follows.
        icon.setImageDrawable(activated ? activeIcon : inactiveIcon);
        if (!showAnimation) {
            return;
        }
        if (animatorSet != null) {
            // Cancelling runs the old set's listener, which resets the dots and the icon scale
            // before any new run.
            animatorSet.cancel();
        }
        // Deactivating with animation only stops a running burst; no animation plays.
        if (activated) {
            dotsView.setCurrentProgress(0);
            icon.animate().cancel();
            // The icon stays hidden until the animators apply their first value of 0.5.
            icon.setScaleX(0);
            icon.setScaleY(0);
            animatorSet = new AnimatorSet();
            // The icon overshoots to 1.18, then settles through 1.05 to 1.0 over 200 ms.
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(icon, ImageView.SCALE_Y, 0.5F, 1.18F, 1.05F, 1.0F);
            scaleDownY.setInterpolator(INTERPOLATOR);
            scaleDownY.setDuration(200);
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(icon, ImageView.SCALE_X, 0.5F, 1.18F, 1.05F, 1.0F);
            scaleDownY.setInterpolator(INTERPOLATOR);
            scaleDownX.setDuration(200);
            // The dots run progress 0 to 1 over 900 ms after a 50 ms delay, so the whole set ends
            // about 950 ms after start.
            ObjectAnimator dotsAnimator = ObjectAnimator.ofFloat(dotsView, dotsView.progressProperty, 0, 1);
            dotsAnimator.setDuration(900);
            dotsAnimator.setStartDelay(50);
            dotsAnimator.setInterpolator(INTERPOLATOR);
            animatorSet.playTogether(scaleDownY, scaleDownX, dotsAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    dotsView.setCurrentProgress(0);
                    icon.setScaleX(1);
                    icon.setScaleY(1);
                }
            });
            animatorSet.start();
        }
    }

    public void setAnimationScaleFactor(float scaleFactor) {
        // The product is truncated; example: 120 px * 1.25 gives 150 px for both sides.
        dotsView.setSize((int) (iconSize * scaleFactor), (int) (iconSize * scaleFactor));
    }
}
