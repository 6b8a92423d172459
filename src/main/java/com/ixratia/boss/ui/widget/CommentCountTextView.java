/*
 * Text view that applies the English typeface from FontManager.INSTANCE when it is constructed.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixratia.boss.module.tabMine.font.FontManager;

public class CommentCountTextView extends AppCompatTextView {

    public CommentCountTextView(Context context) {
        this(context, null);
    }

    public CommentCountTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain to this one, so every instance gets the typeface.
     */
    public CommentCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(FontManager.INSTANCE.getEnTypeface());
    }

}
