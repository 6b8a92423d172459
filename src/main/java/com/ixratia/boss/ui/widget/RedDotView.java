/*
 * Draws a filled anti-aliased circle whose size in dp comes from diameter, and can attach that
 * circle, or a separate tag image, to the top-end corner of another view. show switches the paint
 * between the stored color and transparent and redraws, so hiding keeps the view in place.
 * setTargetView and setTargetView2 both wait for the target's next global layout and run once.
 * They compute margins, then either add the marker to a FrameLayout parent or wrap the target in a
 * new FrameLayout at its old index. setTargetView moves this instance, while setTargetView2 is
 * static and creates a new ImageView on each call.
 */
package com.ixratia.boss.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;

public class RedDotView extends View {
    private Paint paint;
    /**
     * 直径,单位dp
     */
    private int diameter;
    @ColorInt
    private int color;

    public RedDotView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor passes through here, so every constructor ends in initPaint.
     */
    public RedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public RedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RedDotView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint(context);
    }

    private void initPaint(Context context) {
        // Defaults are a fixed parsed color and a 7 dp diameter. The paint starts in that color,
        // so the dot is visible before any show call.
        color = Color.parseColor("#ff6e0e");
        diameter = 7;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs: the view is always a square of the diameter
        // converted to pixels, so wrap_content and match_parent give the same size.
        setMeasuredDimension(AndroidUtils.dp(diameter), AndroidUtils.dp(diameter));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers the circle in the measured square with a radius of half the converted diameter,
        // so it touches all four edges.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, AndroidUtils.dp(diameter) / 2, paint);
    }

    /**
     * The color is only stored here; the paint takes it at the next show(true).
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Read again at the next measure and draw; nothing here requests a new layout.
     */
    public void setDiameter(int diameter) {
        this.diameter = diameter;
    }

    /**
     * 显示消息通知
     */
    public void show(boolean show) {
        if (show) {
            paint.setColor(color);
        } else {
            paint.setColor(Color.TRANSPARENT);
        }
        // postInvalidate lets this be called from a non-UI thread as well.
        postInvalidate();
    }

    public void setTargetView(final View targetView) {
        setTargetView(targetView, 0, 0);
    }

    /**
     * 把提示小圆点显示在targetView上
     *
     * @param targetView
     * @param offsetMarginRight
     * @param offsetMarginTop
     */
    public void setTargetView(final View targetView, final int offsetMarginRight, final int offsetMarginTop) {
        if (targetView == null) return;
        // Placement waits for the target's next global layout so its measured size and parent are
        // known. The listener removes itself first so it runs once.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // A detached target gets no dot, and since the listener is already gone, a later
                // layout will not retry.
                if (targetView.getParent() == null) return;

                //如果小圆点已经存在parent，先从中移除
                if (getParent() != null) ((ViewGroup) getParent()).removeView(RedDotView.this);

                int tmpMarginRight = offsetMarginRight;
                int tmpMarginTop = offsetMarginTop;
                // For a TextView, the margins move the dot from the view's corner to the corner of
                // a centered run of text: half the spare width or height, rounded, minus half the
                // dot. For example, width 200, text 120 px and a 14 px dot give a right margin of
                // (80/2 + 0.5 − 7), cast to 33, so the dot's center sits on the text's end.
                if (targetView instanceof TextView) {
                    TextView tv = (TextView) targetView;
                    int contentWidth = (int) tv.getPaint().measureText(tv.getText().toString());
                    Paint.FontMetrics fontMetrics = tv.getPaint().getFontMetrics();
                    int contentHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
                    tmpMarginRight += (int) ((targetView.getMeasuredWidth() - contentWidth) / 2F + 0.5 - AndroidUtils.dp(diameter) / 2);
                    tmpMarginTop += (int) ((targetView.getMeasuredHeight() - contentHeight) / 2F + 0.5 - AndroidUtils.dp(diameter) / 2);
                }

                //把这个view添加到targetView所在的parent里
                if (targetView.getParent() instanceof FrameLayout) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // END|TOP pins the dot to the FrameLayout's top-end corner, pushed inward by
                    // the margins.
                    lp.gravity = Gravity.END | Gravity.TOP;
                    lp.rightMargin = tmpMarginRight;
                    lp.topMargin = tmpMarginTop;
                    ((FrameLayout) targetView.getParent()).addView(RedDotView.this, lp);
                } else if (targetView.getParent() instanceof ViewGroup) {
                    // For any other ViewGroup parent, the target is swapped for a new FrameLayout
                    // that reuses its layout params and index. The target fills the frame and the
                    // dot sits in its top-end corner. A parent that is not a ViewGroup gets
                    // nothing.
                    ViewGroup.LayoutParams lp = targetView.getLayoutParams();
                    ViewGroup parentView = (ViewGroup) targetView.getParent();
                    int groupIndex = parentView.indexOfChild(targetView);
                    parentView.removeView(targetView);
                    FrameLayout containerView = new FrameLayout(getContext());
                    containerView.setLayoutParams(lp);
                    FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    lp1.gravity = Gravity.CENTER;
                    containerView.addView(targetView, lp1);
                    FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp2.gravity = Gravity.END | Gravity.TOP;
                    lp2.rightMargin = tmpMarginRight;
                    lp2.topMargin = tmpMarginTop;
                    containerView.addView(RedDotView.this, lp2);
                    parentView.addView(containerView, groupIndex);
                }
            }
        });
    }

    /**
     * Uses the same placement as setTargetView but adds a new ImageView showing the tag drawable
     * instead of this dot. It does not subtract half a dot, so the tag's right edge, not its
     * center, lines up with the text end. Nothing removes an earlier tag, so each call adds one
     * more.
     */
    public static void setTargetView2(final View targetView, final int offsetMarginRight, final int offsetMarginTop) {
        if (targetView == null) return;
        final Context context = targetView.getContext();
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (targetView.getParent() == null) return;

                int tmpMarginRight = offsetMarginRight;
                int tmpMarginTop = offsetMarginTop;
                if (targetView instanceof TextView) {
                    TextView tv = (TextView) targetView;
                    int contentWidth = (int) tv.getPaint().measureText(tv.getText().toString());
                    Paint.FontMetrics fontMetrics = tv.getPaint().getFontMetrics();
                    int contentHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
                    tmpMarginRight += (int) ((targetView.getMeasuredWidth() - contentWidth) / 2F + 0.5);
                    tmpMarginTop += (int) ((targetView.getMeasuredHeight() - contentHeight) / 2F + 0.5);
                }

                ImageView tagView = new ImageView(context);
                tagView.setImageResource(R.drawable.tag_new);
                //把这个view添加到targetView所在的parent里
                if (targetView.getParent() instanceof FrameLayout) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.END | Gravity.TOP;
                    lp.rightMargin = tmpMarginRight;
                    lp.topMargin = tmpMarginTop;
                    ((FrameLayout) targetView.getParent()).addView(tagView, lp);
                } else if (targetView.getParent() instanceof ViewGroup) {
                    ViewGroup.LayoutParams lp = targetView.getLayoutParams();
                    ViewGroup parentView = (ViewGroup) targetView.getParent();
                    int groupIndex = parentView.indexOfChild(targetView);
                    parentView.removeView(targetView);
                    FrameLayout containerView = new FrameLayout(context);
                    containerView.setLayoutParams(lp);
                    FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    lp1.gravity = Gravity.CENTER;
                    containerView.addView(targetView, lp1);
                    FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp2.gravity = Gravity.END | Gravity.TOP;
                    lp2.rightMargin = tmpMarginRight;
                    lp2.topMargin = tmpMarginTop;
                    containerView.addView(tagView, lp2);
                    parentView.addView(containerView, groupIndex);
                }
            }
        });
    }
}
