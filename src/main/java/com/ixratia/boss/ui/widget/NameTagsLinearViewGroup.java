/*
 * Lays out a name TextView and tag TextViews on one row, left to right, each centered vertically.
 * setListTag and setListSigns clear the children and rebuild them from the given strings.
 * onMeasure sums the child widths and, when the row overflows, caps the first child's max width so
 * the tags keep their room. onLayout then places children in order and stops at the first one that
 * does not fit. Colors and sizes come from XML attributes and are applied when children are built.
 */
package com.ixratia.boss.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.StringUtils;

import java.util.List;

/**
 * 单行显示名字和标签的布局
 */
public class NameTagsLinearViewGroup extends ViewGroup {

    @ColorInt
    private int nameTextColor;
    private int nameTextSize;
    @ColorInt
    private int tagTextColor;
    @ColorInt
    private int tagBackgroundColor;
    private int tagTextSize;
    private int tagSpacing;// 标签间距

    public NameTagsLinearViewGroup(Context context) {
        this(context, null);
    }

    public NameTagsLinearViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public NameTagsLinearViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public NameTagsLinearViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NameTagsLinearViewGroup);
        // Attribute indices: 0 name color, 1 name size, 2 tag background, 3 tag spacing, 4 tag
        // text color, 5 tag text size; sizes are pixels and go to setTextSize with
        // COMPLEX_UNIT_PX.
        nameTextColor = typedArray.getColor(0, getResources().getColor(R.color.color_262626));
        tagTextColor = typedArray.getColor(4, getResources().getColor(R.color.color_262626));
        tagBackgroundColor = typedArray.getColor(2, getResources().getColor(R.color.color_262626_12));
        nameTextSize = typedArray.getDimensionPixelSize(1, AndroidUtils.dp(17));
        tagTextSize = typedArray.getDimensionPixelSize(5, AndroidUtils.sp(10));
        tagSpacing = typedArray.getDimensionPixelSize(3, AndroidUtils.dp(10));
        typedArray.recycle();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // onMeasure and onLayout cast every child's params to MarginLayoutParams; children built
        // in code use LinearLayout.LayoutParams, which extends it.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setListTag(boolean isDimColor, String name, String tag) {
        // Any earlier name and tags are dropped, so each call describes the whole row.
        this.removeAllViews();
        // With no name, the tag becomes child 0, and it is the view that onMeasure shrinks on
        // overflow.
        if (!TextUtils.isEmpty(name)) {
            TextView tvName = new TextView(getContext());
            tvName.setSingleLine();
            tvName.setEllipsize(TextUtils.TruncateAt.END);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
            // isDimColor changes only the name's color, not the tag's.
            tvName.setTextColor(isDimColor ? AndroidUtils.getColor(R.color.color_999CA0) : nameTextColor);
            tvName.setText(name);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = AndroidUtils.dp(3);
            addView(tvName, layoutParams);
        }

        if (StringUtils.isEmpty(tag)) return;
        // An exception while building the tag is caught before addView, so the row keeps just the
        // name.
        try {
            int padding = AndroidUtils.dp(10);
            TextView tvTag = new TextView(getContext());
            tvTag.setText(tag);
            tvTag.setTextColor(tagTextColor);
            tvTag.setBackgroundDrawable(new RoundRectDrawable(tagBackgroundColor, padding, false));
            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
            tvTag.setSingleLine();
            tvTag.setEllipsize(TextUtils.TruncateAt.END);
            tvTag.setPadding(padding, 0, padding, 0);
            tvTag.setGravity(Gravity.CENTER);
            // Fixed at 18dp tall, and spaced from the name by tagSpacing plus the name's 3dp right
            // margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AndroidUtils.dp(18));
            layoutParams.leftMargin = tagSpacing;
            addView(tvTag, layoutParams);
        } catch (Exception e) {

        }
    }

    public void setListSigns(boolean isDimColor, String name, List<String> args, boolean needCompany) {
        this.removeAllViews();
        if (!TextUtils.isEmpty(name)) {
            TextView tvName = new TextView(getContext());
            tvName.setSingleLine();
            tvName.setEllipsize(TextUtils.TruncateAt.END);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
            tvName.setTextColor(nameTextColor);
            tvName.setTypeface(Typeface.DEFAULT_BOLD);
            tvName.setText(name);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = AndroidUtils.dp(3);
            addView(tvName, layoutParams);
        }
        if (StringUtils.isEmpty(args)) return;

        for (String s : args) {
            // Empty entries are skipped and leave no gap.
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            try {
                TextView tvTag = new TextView(getContext());
                tvTag.setText(s);
                tvTag.setBackgroundDrawable(new RoundRectDrawable(tagBackgroundColor, AndroidUtils.dp(2), false));
                // setTextSize(float) takes scaled pixels, so tagTextSize from XML does not apply
                // to these tags.
                tvTag.setTextSize(10);
                tvTag.setSingleLine();
                tvTag.setTextColor(tagTextColor);
                tvTag.setEllipsize(TextUtils.TruncateAt.END);
                tvTag.setTypeface(Typeface.DEFAULT_BOLD);
                int padding = AndroidUtils.dp(4);
                tvTag.setPadding(padding, 0, padding, 0);
                tvTag.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AndroidUtils.dp(15));
                layoutParams.rightMargin = AndroidUtils.dp(5);
                addView(tvTag, layoutParams);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super only sets default dimensions; the values set at the end replace them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int sizeHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int sizeHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int contentTotalWidth = 0;
        int sizeHeightHeight = 0;
        int childCount = this.getChildCount();
        int rightWidth = 0;
        int moweWidth = 0;// 可以变宽的view
        for (int i = 0; i < childCount; ++i) {
            View view = this.getChildAt(i);
            if (view != null && view.getVisibility() != GONE) {
                // Children are measured against the full parent spec, with margins not subtracted.
                this.measureChild(view, widthMeasureSpec, heightMeasureSpec);
                MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
                int viewWidth = view.getMeasuredWidth();
                contentTotalWidth += viewWidth + layoutParams.leftMargin + layoutParams.rightMargin;
                // Index 0 is the view that can shrink, whether or not it is the name; only its
                // right margin counts toward the reserved width.
                if (i == 0) {
                    moweWidth += layoutParams.rightMargin;
                } else {
                    rightWidth += (viewWidth + layoutParams.leftMargin + layoutParams.rightMargin);
                }
                // Row height is the tallest child including vertical margins.
                sizeHeightHeight = Math.max(sizeHeightHeight, view.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin);
            }
        }
        // When the row overflows, child 0 is capped at the row width minus padding, its right margin
        // and all later children. Example: unpadded 300 px row, name margin 3, one tag of 60 plus 10 margin
        // gives a cap of 227. The width measured in this pass stays the same; the cap takes effect
        // when the child is measured again.
        int availableWidth = specWidthSize - getPaddingLeft() - getPaddingRight();
        if (contentTotalWidth > availableWidth) {
            TextView nameView = (TextView) getChildAt(0);
            nameView.setMaxWidth(availableWidth - moweWidth - rightWidth);
        }
        // Unless the width is fixed, it is the content width clipped to the spec size, with
        // padding then added.
        int width = specWidthMode == MeasureSpec.EXACTLY ? specWidthSize : Math.min(contentTotalWidth, specWidthSize) + getPaddingLeft() + getPaddingRight();
        int height = sizeHeightMode == MeasureSpec.EXACTLY ? sizeHeightSize : sizeHeightHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int widthSize = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Children are centered in the full height b - t, so top padding is not added.
        int bHeight = b - t;
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View className = this.getChildAt(i);
            if (className != null && className.getVisibility() != GONE) {
                MarginLayoutParams classLayoutParams = (MarginLayoutParams) className.getLayoutParams();
                int classHeight = className.getMeasuredHeight();
                // Example: a 40 px row and an 18 px tag with no vertical margins give a top of 11.
                int classSpace = (bHeight - classHeight) / 2;
                int classLeft = paddingLeft + classLayoutParams.leftMargin;
                int classTop = classSpace + classLayoutParams.topMargin - classLayoutParams.bottomMargin;
                // A child whose right edge passes the content area's right edge ends layout, and
                // it and every later child are not placed in this pass. E.g. in 200 px of content,
                // a 120 px name with a 3 px margin and a tag with margin 10 and width 60 sit at
                // 133..193 and fit.
                if (className.getMeasuredWidth() + classLeft > widthSize + getPaddingLeft()) {
                    return;
                }
                layoutChild(className, classLeft, classTop, className.getMeasuredWidth(), classHeight);
                // The next child starts after this one's width and right margin; its own left
                // margin is added on the next pass.
                paddingLeft = classLeft + (className.getMeasuredWidth() + classLayoutParams.rightMargin);
            }
        }
    }

    private void layoutChild(View view, int left, int top, int width, int height) {
        view.layout(left, top, left + width, top + height);
    }

    public void setTagTextColor(@ColorInt int tagTextColor) {
        // Affects only tags built by later setListTag or setListSigns calls; existing tag views
        // keep their color.
        this.tagTextColor = tagTextColor;
    }

    public void setTagBackgroundColor(@ColorInt int tagBackgroundColor) {
        // Like the text color, this applies only to tags built after the call.
        this.tagBackgroundColor = tagBackgroundColor;
    }
}
