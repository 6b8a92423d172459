/*
 * Folds text to the maxLines given in XML and ends it with "..." and a "全文" link. Tapping the link
 * lifts the limit and shows the full text followed by a "  收起" link, which folds it again. Line
 * counts come from StaticLayouts measured at layoutWidth, so initWidth has to be called before
 * setTextContent. fullText keeps the complete string so both toggles can rebuild from it.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixratia.boss.ui.callback.ExpandTextSpan;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExpandTextView extends AppCompatTextView {

    private String fullText;
    /**
     * Width in pixels set by initWidth; padding is subtracted before measuring.
     */
    private int layoutWidth = 0;
    private int collapsedMaxLines = 2;
    private static final String EXPAND_LABEL = "全文";
    private static final String COLLAPSE_LABEL = "  收起";
    private SpannableString expandSpannable = null;
    private SpannableString collapseSpannable = null;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        expandSpannable = new SpannableString(EXPAND_LABEL);
        // The span covers both characters of EXPAND_LABEL.
        expandSpannable.setSpan(new ExpandTextSpan(getContext(), this::onExpandClicked), 0, 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        collapseSpannable = new SpannableString(COLLAPSE_LABEL);
        // Covers all four characters of COLLAPSE_LABEL, its leading spaces included.
        collapseSpannable.setSpan(new ExpandTextSpan(getContext(), this::onCollapseClicked), 0, 4,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Overwrites the default of 2. A value of -1 skips folding in setTextContent.
        collapsedMaxLines = getMaxLines();
    }

    @SensorsDataInstrumented
    private void onExpandClicked(View v) {
        // Lifts the limit so the expanded text is not cut by maxLines.
        setMaxLines(Integer.MAX_VALUE);
        setExpandText(fullText);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCollapseClicked(View v) {
        // Restores the limit, then folds the text again from fullText.
        setMaxLines(collapsedMaxLines);
        setTextContent(fullText);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void initWidth(int width) {
        this.layoutWidth = width;
    }

    //初始化展开文本
    public void setTextContent(CharSequence text) {

        boolean overflow = false;  //方便后边添加expandSpannable扩展的显示

        fullText = text.toString();
        String showContent = fullText;

        if (collapsedMaxLines != -1) { //可折叠行数不为-1 进行处理
            Layout layout = buildLayout(showContent);
            // Runs at most once, because the body ends with break.
            while (layout.getLineCount() > collapsedMaxLines) {  //当前行大于设置的临界行
                overflow = true;

                //截取首行的从头到临界行之后行数的尾下标
                int subStringEndPosition = layout.getLineEnd(collapsedMaxLines - 1);

                //满行后截取显示的文字（之后显示的要再加上"..."等）
                showContent = fullText.substring(0, subStringEndPosition).trim();

                //加上"..."，若添加"..."后大于临界行，将会减少文字重新添加"..."直到小于等于临界行
                layout = buildLayout(showContent + "..." + expandSpannable);

                // Removes one trailing character per pass until the text, "..." and the label fit;
                // it stops if the text becomes empty.
                while (layout.getLineCount() > collapsedMaxLines) {
                    int lastSpace = showContent.length() - 1;
                    if (lastSpace == -1) {
                        break;
                    }
                    showContent = showContent.substring(0, lastSpace);
                    layout = buildLayout(showContent + "..." + expandSpannable);
                }
                showContent = showContent + "...";
                break;
            }
        }

        this.setText(showContent);

        // The link is appended only when the text was cut, and the movement method makes it
        // clickable.
        if (overflow) {
            this.append(expandSpannable);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    //展开操作
    public void setExpandText(String text) {

        boolean needAppendEmptyLine = false;    //加上收起标签后行数增加时插入换行

        Layout layoutOrg = buildLayout(text);

        text += COLLAPSE_LABEL;

        Layout layout = buildLayout(text);

        // If adding the label makes the text wrap onto one more line, a newline puts the whole
        // label on its own line.
        if (layout.getLineCount() > layoutOrg.getLineCount()) {
            needAppendEmptyLine = true;
        }

        if (needAppendEmptyLine) {
            setText(fullText + "\n");
        } else {
            setText(fullText);
        }

        this.append(collapseSpannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private Layout buildLayout(String text) {
        if (Build.VERSION.SDK_INT >= 16) {
            return new StaticLayout(text, getPaint(), layoutWidth - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        }
        return new StaticLayout(text, getPaint(), layoutWidth - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
    }
}
