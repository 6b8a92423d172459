/*
 * Image badge that marks another view as new by pinning itself to that view's top-right corner.
 * show switches between the tag_new drawable and INVISIBLE. setTargetView waits for the target's
 * next layout. It then either adds the badge to the target's FrameLayout parent or wraps the
 * target in a new FrameLayout that holds both, insetting the badge by the given margins.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.ixratia.boss.R;

/**
 * 热/新
 */
public class HotNewView extends AppCompatImageView {

    public HotNewView(Context context) {
        this(context, null);
    }

    public HotNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
    }

    public void show(boolean show) {
        if (show) {
            setImageResource(R.drawable.tag_new);
            setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in its parent.
            setVisibility(INVISIBLE);
        }
        postInvalidate();
    }

    /**
     * 在target的右上角添加HotNewView
     *
     * @param target 需要在哪个View上添加
     * @param left   距右侧的偏移量
     * @param top    距顶部的偏移量
     */
    public void setTargetView(final View target, final int left, final int top) {
        if (target == null) {
            return;
        }
        // If the target's FrameLayout parent already holds a HotNewView, that badge is hidden and
        // the call returns without adding anything.
        if (target.getParent() instanceof FrameLayout) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                if (parent.getChildAt(i) instanceof HotNewView) {
                    ((HotNewView) parent.getChildAt(i)).show(false);
                    return;
                }
            }
        }
        // Placement waits for layout so that the measured sizes and the text width are known.
        target.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // The listener removes itself first, so placement happens once; below
                            // API 16 the older method name is used.
                            target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            //noinspection deprecation
                            target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // A target detached before layout gets no badge.
                        if (target.getParent() == null) {
                            return;
                        }
                        int finalLeft = left;
                        int finalTop = top;
                        // For a TextView, half the free space around the text is added to the
                        // offsets, which puts the badge at the corner of text centered in the
                        // view. For a 200x60 view with text 100 wide and 40 high, the right margin
                        // grows by 50 and the top margin by 10; the +.5 rounds to the nearest
                        // pixel.
                        if (target instanceof TextView) {
                            String text = ((TextView) target).getText().toString();
                            int textWidth = (int) ((TextView) target).getPaint().measureText(text);
                            Paint.FontMetrics fm = ((TextView) target).getPaint().getFontMetrics();
                            int textHeight = (int) (fm.descent - fm.ascent);

                            finalLeft += (int) ((target.getMeasuredWidth() - textWidth) / 2.0f + .5);
                            finalTop += (int) ((target.getMeasuredHeight() - textHeight) / 2.0f + .5);
                        }

                        if (target.getParent() instanceof FrameLayout) {
                            FrameLayout.LayoutParams lp =
                                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                            FrameLayout.LayoutParams.WRAP_CONTENT);
                            // END|TOP with rightMargin and topMargin keeps the badge at the
                            // top-right, inset by the offsets.
                            lp.gravity = Gravity.END | Gravity.TOP;
                            lp.rightMargin = finalLeft;
                            lp.topMargin = finalTop;
                            ((FrameLayout) target.getParent()).addView(HotNewView.this, lp);
                        } else if (target.getParent() instanceof ViewGroup) {
                            // Otherwise the target is replaced, at the same index and with its own
                            // LayoutParams, by a FrameLayout that holds the target filling it and
                            // the badge in its top-right corner.
                            ViewGroup parent = (ViewGroup) target.getParent();
                            int index = parent.indexOfChild(target);
                            // The target must leave its parent before it can be added to the new
                            // FrameLayout, since a view can have only one parent.
                            parent.removeView(target);
                            FrameLayout frameLayout = new FrameLayout(target.getContext());
                            frameLayout.setLayoutParams(target.getLayoutParams());
                            FrameLayout.LayoutParams params =
                                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                            FrameLayout.LayoutParams.MATCH_PARENT);
                            params.gravity = Gravity.CENTER;
                            frameLayout.addView(target, params);
                            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.END | Gravity.TOP;
                            params.rightMargin = finalLeft;
                            params.topMargin = finalTop;
                            frameLayout.addView(HotNewView.this, params);
                            parent.addView(frameLayout, index);
                        }
                    }
                });
    }
}
