/*
 * A GridView that, when its height is wrap_content, measures against a huge AT_MOST limit, so it
 * takes the full height of all its rows instead of scrolling.
 */
package com.ixratia.boss.biz.reference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PushGridView extends GridView {

    public PushGridView(Context context) {
        super(context);
    }

    public PushGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        if (getLayoutParams().height ==LayoutParams.WRAP_CONTENT) {
            // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two
            // to fit in the remaining bits.
            expandSpec =MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
