/*
 * Shows text wrapped in curly quotes, drawn fake-bold, and cut to at most three lines with an
 * ellipsis before the closing quote. setText stores the quoted string, and refreshLayout either
 * ellipsizes right away or, when no layout exists yet, waits for the next pre-draw pass.
 * obtainLayout makes sure the current layout was built from the quoted string. ellipsize sets the
 * final text through the superclass, so this override is not re-entered.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class OmitTextView extends AppCompatTextView {

    private static final String OPEN_QUOTE = "“";
    private static final String CLOSE_QUOTE = "”";
    private static final String ELLIPSIS_SUFFIX = "..." + CLOSE_QUOTE + " ";
    private final int maxLines;
    private String quotedText;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    public OmitTextView(Context context) {
        this(context, null);
    }

    public OmitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OmitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxLines = 3;
        //把文字加粗
        Paint mTextPaint = getPaint();
        if (mTextPaint != null) {
            mTextPaint.setFakeBoldText(true);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Empty or null text clears the stored string, so a pending pre-draw pass does nothing.
        if (TextUtils.isEmpty(text)) {
            quotedText = null;
            super.setText(text, type);
            return;
        }
        quotedText = OPEN_QUOTE + text;
        refreshLayout(type);
    }

    private void refreshLayout(TextView.BufferType type) {
        final Layout layout = obtainLayout(type);
        if (layout == null) {
            if (preDrawListener == null) {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        if (quotedText == null) {
                            return true;
                        }

                        Layout layout = obtainLayout(type);
                        ellipsize(layout, type);
                        return true;
                    }
                };
            }
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        } else {
            ellipsize(layout, type);
        }
    }

    private Layout obtainLayout(TextView.BufferType type) {
        Layout layout = getLayout();
        // The layout offsets used by ellipsize are indices into quotedText, so the layout is
        // rebuilt from it whenever it holds anything else, such as the text set by an earlier
        // ellipsize.
        if (layout == null || !layout.getText().equals(quotedText)) {
            super.setText(quotedText, type);
            layout = getLayout();
        }
        return layout;
    }

    private void ellipsize(Layout layout, TextView.BufferType type) {
        if (layout == null) {
            return;
        }
        // Worked case: the third line covers offsets 40 to 60 of the quoted string. The loop steps
        // currentEnd down from 60 until both the x-position at that offset and the width of chars
        // 40 up to it fit in the width left after the suffix. If that happens at 55, the text
        // becomes the first 55 chars plus ellipsis, close quote and space.
        if (layout.getLineCount() > maxLines) {
            final int endIndex = layout.getLineStart(maxLines - 1);
            final int fullEnd = layout.getLineVisibleEnd(maxLines - 1);//full去掉换行之后的长度

            final float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - measureWidth(ELLIPSIS_SUFFIX);

            //检测最后一行的长度
            int currentEnd = fullEnd;
            for (; currentEnd > endIndex; currentEnd--) {
                final float width = layout.getPrimaryHorizontal(currentEnd);
                final float len = measureWidth(quotedText.subSequence(endIndex, currentEnd));

                if (Math.max(len, width) <= availableWidth) {
                    break;
                }
            }
            //设置超出原文字个字符为省略号
            super.setText(quotedText.substring(0, currentEnd) + ELLIPSIS_SUFFIX, type);
        } else {
            super.setText(quotedText + CLOSE_QUOTE, type);
        }
    }

    private float measureWidth(CharSequence text) {
        return getPaint().measureText(text.toString());
    }
}
