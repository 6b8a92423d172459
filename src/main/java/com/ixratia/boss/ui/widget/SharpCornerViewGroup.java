/*
 * Draws a filled shape behind its children: a rounded rectangle, with an optional triangle
 * sticking out of one side, all in one colour. initAttributes reads the XML attributes and widens
 * the padding on the triangle's side so children stay inside the rectangle. onSizeChanged clamps
 * the triangle's offset once the size is known, and onDraw rebuilds a single Path from these
 * fields and fills it. The public setters only store values and return this for chaining, so
 * callers follow them with update() to redraw.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.ixratia.boss.R;

/**
 * 带尖角和圆角背景的 FrameLayout
 */
public class SharpCornerViewGroup extends FrameLayout {
    /**
     * Bit mask with all four corner bits set, so by default every corner is rounded; see getCorner
     * for the bit order.
     */
    private static final int DEFAULT_CORNER_POSITION = 0xf;
    /**
     * 尖角的位置
     */
    public static final int SHARP_NONE = 0;
    /**
     * The sides are numbered 1 to 4 in the order left, top, right, bottom. Both the padding code
     * and onDraw switch on these values, and any other value except SHARP_NONE gets no extra
     * padding and draws nothing.
     */
    public static final int SHARP_LEFT = 1;
    public static final int SHARP_TOP = SHARP_LEFT + 1;
    public static final int SHARP_RIGHT = SHARP_TOP + 1;
    public static final int SHARP_BOTTOM = SHARP_RIGHT + 1;

    // 尖角的高度
    private float sharpSize;
    // 尖角在控件上的偏移
    private float sharpOffset;
    // 尖角的宽度
    private float sharpWidth;
    // 控件的圆角半径
    private float cornerRadius;
    // 尖角的位置
    private int sharpPosition;
    // 圆角的位置
    private int cornerPosition;

    /**
     * Fill colour of the whole shape; initAttributes and setCornerColor keep paint in step with
     * it.
     */
    private int cornerColor;
    /**
     * cornerRect, paint and path are reused on every draw instead of being allocated inside
     * onDraw.
     */
    private RectF cornerRect = new RectF();
    private Paint paint = new Paint();
    private android.graphics.Path path = new android.graphics.Path();

    public SharpCornerViewGroup(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public SharpCornerViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public SharpCornerViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Attributes are read by index into R.styleable.SharpCornerViewGroup, so the index numbers
     * follow that styleable's order. When an attribute is absent, the defaults are in pixels: a
     * triangle 35 tall and 50 wide, and a corner radius of 30.
     */
    private void initAttributes(android.util.AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.SharpCornerViewGroup, defStyleAttr, 0);
        sharpPosition = a.getInteger(5, SHARP_NONE);
        sharpSize = a.getDimension(3, 35.0F);
        sharpOffset = a.getDimension(4, 0);
        sharpWidth = a.getDimension(6, 50.0F);
        cornerRadius = a.getDimension(1, 30.0F);
        cornerColor = a.getColor(2, Color.LTGRAY);
        cornerPosition = a.getInt(0, DEFAULT_CORNER_POSITION);
        a.recycle();

        // ViewGroups skip onDraw unless this flag is cleared, and the shape is drawn only in
        // onDraw.
        setWillNotDraw(false);
        paint.setAntiAlias(true);
        paint.setColor(cornerColor);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        // The triangle's height is added to the existing padding on the triangle's side, truncated
        // to whole pixels. For example, SHARP_LEFT with sharpSize 35.7 and a left padding of 10
        // gives a left padding of 45.
        if (sharpPosition == SHARP_LEFT) {
            setPadding(left + (int) sharpSize, top, right, bottom);
        } else if (sharpPosition == SHARP_TOP) {
            setPadding(left, top + (int) sharpSize, right, bottom);
        } else if (sharpPosition == SHARP_RIGHT) {
            setPadding(left, top, right + (int) sharpSize, bottom);
        } else if (sharpPosition == SHARP_BOTTOM) {
            setPadding(left, top, right, bottom + (int) sharpSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the triangle's base clear of the rounded corners. The centre offset is raised to
        // at least cornerRadius + sharpWidth/2, then lowered to at most the side length minus that
        // amount, measured along the height for left and right triangles and along the width
        // otherwise. With the defaults (30 and 50) the minimum is 55; on a view 100 px tall the
        // maximum is 45, and since the maximum is applied last the offset ends at 45. The clamped
        // value overwrites sharpOffset, so later clamps start from it.
        if (sharpPosition == SHARP_LEFT || sharpPosition == SHARP_RIGHT) {
            sharpOffset = sharpOffset < cornerRadius + sharpWidth / 2 ? cornerRadius + sharpWidth / 2 : sharpOffset;
            float offsetMax = getHeight() - cornerRadius - sharpWidth / 2;
            sharpOffset = sharpOffset > offsetMax ? offsetMax : sharpOffset;
        } else {
            sharpOffset = sharpOffset < cornerRadius + sharpWidth / 2 ? cornerRadius + sharpWidth / 2 : sharpOffset;
            float offsetMax = getWidth() - cornerRadius - sharpWidth / 2;
            sharpOffset = sharpOffset > offsetMax ? offsetMax : sharpOffset;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // FrameLayout draws its children after onDraw, so this shape sits behind them.
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // 圆角的路径
        path.reset();
        // In each case the rounded rectangle is shrunk by sharpSize on the triangle's side. A
        // triangle is then added whose base lies on that edge, centred at sharpOffset and
        // sharpWidth wide, with its tip touching the view's outer edge.
        switch (sharpPosition) {
            case SHARP_RIGHT:
                cornerRect.set(0, 0, w - sharpSize, h);
                path.addRoundRect(cornerRect, getCorner(), android.graphics.Path.Direction.CW);
                // 添加三角形
                path.moveTo(w - sharpSize, sharpOffset - sharpWidth / 2);
                path.lineTo(w, sharpOffset);
                path.lineTo(w - sharpSize, sharpOffset + sharpWidth / 2);
                break;
            case SHARP_BOTTOM:
                cornerRect.set(0, 0, w, h - sharpSize);
                path.addRoundRect(cornerRect, getCorner(), android.graphics.Path.Direction.CW);
                // 添加三角形
                path.moveTo(sharpOffset - sharpWidth / 2, h - sharpSize);
                path.lineTo(sharpOffset, h);
                path.lineTo(sharpOffset + sharpWidth / 2, h - sharpSize);
                break;
            case SHARP_LEFT:
                cornerRect.set(sharpSize, 0, w, h);
                path.addRoundRect(cornerRect, getCorner(), android.graphics.Path.Direction.CW);

                // 添加小三角形
                path.moveTo(sharpSize, sharpOffset - sharpWidth / 2);
                path.lineTo(0, sharpOffset);
                path.lineTo(sharpSize, sharpOffset + sharpWidth / 2);
                break;
            case SHARP_TOP:
                cornerRect.set(0, sharpSize, w, h);
                path.addRoundRect(cornerRect, getCorner(), android.graphics.Path.Direction.CW);
                // 添加三角形
                path.moveTo(sharpOffset - sharpWidth / 2, sharpSize);
                path.lineTo(sharpOffset, 0);
                path.lineTo(sharpOffset + sharpWidth / 2, sharpSize);
                break;
            case SHARP_NONE:
                cornerRect.set(0, 0, w, h);
                path.addRoundRect(cornerRect, getCorner(), android.graphics.Path.Direction.CW);
                break;
        }
        // Closes the triangle's open sub-path so its base is filled; for SHARP_NONE the path holds
        // only the rounded rectangle, which is already closed.
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 获取四个角的大小
     */
    private float[] getCorner() {
        // Bit 0 is top-left, bit 1 top-right, bit 2 bottom-left and bit 3 bottom-right. A set bit
        // gives that corner cornerRadius and a clear bit leaves it square. The array holds x and y
        // radius pairs in the order Path.addRoundRect expects: top-left, top-right, bottom-right,
        // bottom-left. For example, 0b0101 rounds only the two left corners.
        float topLeftCorner = (cornerPosition & 0x1) == 0x1 ? cornerRadius : 0;
        float topRightCorner = ((cornerPosition & 0x2) >> 1) == 0x1 ? cornerRadius : 0;
        float bottomLeftCorner = ((cornerPosition & 0x4) >> 2) == 0x1 ? cornerRadius : 0;
        float bottomRightCorner = ((cornerPosition & 0x8) >> 3) == 0x1 ? cornerRadius : 0;
        return new float[]{topLeftCorner, topLeftCorner, topRightCorner, topRightCorner,
                bottomRightCorner, bottomRightCorner, bottomLeftCorner, bottomLeftCorner};
    }

    /**
     * 设置尖角的方向
     */
    public SharpCornerViewGroup setSharpPosition(int sharpPosition) {
        // Only stores the side. The padding is not changed, the offset is not re-clamped until the
        // next size change, and nothing is redrawn until update() or another invalidation.
        this.sharpPosition = sharpPosition;
        return this;
    }

    /**
     * 给定圆角的位置，二进制 0b1111：第 0 位是顶部左角，第 1 位是顶部右角，第 2 位是底部左角，第 3 位是底部右角
     */
    public SharpCornerViewGroup setCornerPosition(int cornerPosition) {
        this.cornerPosition = cornerPosition;
        return this;
    }

    /**
     * 设置控件的圆角
     */
    public SharpCornerViewGroup setCorner(int cornerRadius) {
        // Takes the radius as an int in pixels and does not redraw by itself.
        this.cornerRadius = cornerRadius;
        return this;
    }

    /**
     * 设置圆角颜色
     */
    public SharpCornerViewGroup setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
        paint.setColor(cornerColor);
        return this;
    }

    /**
     * 重新绘制一下该 ViewGroup
     */
    public void update() {
        // Requests a new onDraw so that values given to the setters take effect.
        invalidate();
    }
}
