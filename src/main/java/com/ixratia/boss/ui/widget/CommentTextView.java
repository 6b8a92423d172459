/*
 * Renders a comment as spannable text. The nickname is coloured, fake-bold and clickable, an
 * optional reply name is highlighted, and the text after the name is clickable as content. The
 * maxLines from XML is saved and the view's own limit is lifted, so folding is done in code. Text
 * longer than that limit is cut to that many lines, with "..." and an expand label added. Tapping
 * the label toggles between the full text with a collapse label and the folded text. Every click
 * span calls the same userClickListener and first sets the view's id to mark which part was
 * tapped. Folding needs a width: from the current layout, from showWidth, or else from a pre-draw
 * pass.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ClickableLinkMovementMethod;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommentTextView extends AppCompatTextView {

    /** 普通用户名显示的颜色 */
    private int userColor;
    /** 作者用户名显示的颜色 */
    private int authorColor;
    /**
     * Colour of the expand and collapse labels.
     */
    private int expandColor;
    /** 展开的文字标签 */
    private String expandLabel;
    private String collapseLabel;
    /**
     * Line limit used when folding; 0 turns folding off.
     */
    private int originalMaxLines;
    /**
     * Pixel width used to lay out the text before the view has a layout of its own; 0 means it has
     * not been set.
     */
    private int showWidth;
    private ForegroundColorSpan highLightColor;

    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * The full, unfolded text, which is rebuilt whenever the expanded state changes.
     */
    private CharSequence originalText;
    /** 是否开启了折叠功能 */
    private boolean expandEnabled = true;
    /** 是否已经展开过了 */
    private boolean expanded;

    private static final String ELLIPSIS = "...";
    private static final String DEFAULT_COLLAPSE_TEXT = "收起";
    private static final String DEFAULT_EXPAND_TEXT = "全文 ";

    private ExpandSpan expandSpan;
    private View.OnClickListener userClickListener;
    /**
     * Shared by every setCommentText call. setAuthor changes the colour it draws with on the next
     * draw.
     */
    private UserClickableSpan mUserSpan = new UserClickableSpan();
    /**
     * Covers the text after the nickname and draws it in the view's current text colour, with no
     * underline.
     */
    private ClickableSpan contentClickSpan = new ClickableSpan() {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(getCurrentTextColor());
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View widget) {
            // The click is still tracked when no listener is set.
            if (userClickListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                return;
            }
            // Changes this view's id for good so the shared listener can tell a content tap from a
            // user or label tap.
            widget.setId(R.id.comment_content);
            userClickListener.onClick(widget);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

    };

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values are read by index from R.styleable.CommentTextView. The highlight colour falls
        // back to the user colour when it is absent.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommentTextView, defStyleAttr, 0);
        userColor = ta.getColor(5, Color.BLUE);
        int highLightContentColor = ta.getColor(3, userColor);
        authorColor = ta.getColor(0, Color.YELLOW);
        expandColor = ta.getColor(4,
                Color.parseColor("#4D7FD0"));
        expandLabel = ta.getString(2);
        collapseLabel = ta.getString(1);
        ta.recycle();

        // The XML limit is saved first, then the limit is lifted, so layouts measure every line
        // and folding can count them.
        originalMaxLines = getMaxLines();
        setMaxLines(Integer.MAX_VALUE);
        expandSpan = new ExpandSpan();
        highLightColor = new ForegroundColorSpan(highLightContentColor);
        // Stops a tapped span from showing a highlight background.
        setHighlightColor(Color.TRANSPARENT);
        // ClickableSpans only receive taps when a link-style movement method is installed.
        setMovementMethod(ClickableLinkMovementMethod.getInstance());
        if (TextUtils.isEmpty(collapseLabel)) {
            collapseLabel = DEFAULT_COLLAPSE_TEXT;
        }
        if (TextUtils.isEmpty(expandLabel)) {
            expandLabel = DEFAULT_EXPAND_TEXT;
        }
    }

    public CommentTextView(Context context) {
        this(context, null);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With an empty name, the content span starts at index 0 and covers the whole text.
     */
    public void setCommentText(String txt, View.OnClickListener listener) {
        setCommentText(txt, "", listener, false);
    }

    public void setCommentText(String txt, String userName, @Nullable
            View.OnClickListener listener, boolean isAuthor) {
        setCommentText(txt, userName, "", listener, isAuthor);
    }

    /**
     * 设置评论的text
     *
     * @param txt 评论的全部内容
     * @param nickOrderName 用户名或者排序名字，主要用于展示颜色以及用户点击
     * @param replyName 回复的用户名，主要用于回复之前匹配字段区分颜色
     * @param listener 点击事件
     * @param isAuthor 是否是作者显示作者颜色
     */
    public void setCommentText(String txt, String nickOrderName, String replyName, @Nullable
            View.OnClickListener listener, boolean isAuthor) {
        //重新设置text需要重置标识
        expanded = false;
        // Empty text clears the view and keeps the previous listener.
        if (TextUtils.isEmpty(txt)) {
            setText(null);
            return;
        }
        if (TextUtils.isEmpty(nickOrderName)) {
            nickOrderName = "";
        }
        if (TextUtils.isEmpty(replyName)) {
            replyName = "";
        }
        userClickListener = listener;

        // indexOf of an empty string returns 0, so an empty name gives userStart and userEnd of 0.
        int userStart = txt.indexOf(nickOrderName);
        int userEnd = userStart + nickOrderName.length();

        int replayStart = txt.indexOf(replyName);
        int replayEnd = replayStart + replyName.length();

        //因为内容用户名和回复用户名的排序规则一致，所以如果内容用户名和回复用户名一样，就默认每次第一个是内容用户名
        if (!TextUtils.isEmpty(nickOrderName) && nickOrderName.equals(replyName)) {
            // Skips past " 回复 " (4 characters). In "A 回复 A：hi", userEnd is 1, so replayStart is 5,
            // where the second A starts.
            replayStart = userEnd + 4;
            replayEnd = replayStart + replyName.length();
        }

        Spannable spannable = new SpannableStringBuilder(txt);
        //如果用户名在文字中没有检索到，则用户名部分就不需要点击高亮等了
        int end = userStart >= 0 ? userEnd : 0;
        spannable.setSpan(contentClickSpan, end, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //最先展示用户名
        if (!TextUtils.isEmpty(nickOrderName) && userStart >= 0) {
            mUserSpan.setAuthor(isAuthor);
            spannable.setSpan(mUserSpan, userStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new FakeBoldSpan(), userStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A reply name found at index 0, or not found at all, gets no highlight.
            if (!TextUtils.isEmpty(replyName) && replayStart > 0) {
                spannable.setSpan(highLightColor, replayStart, replayEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new FakeBoldSpan(), replayStart, replayEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(spannable);
        } else {
            setText(spannable);
        }
    }

    @Override
    public void setOnClickListener(@Nullable
            View.OnClickListener l) {
        super.setOnClickListener(l);
        // The same listener also serves the user, content and label spans.
        userClickListener = l;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Folding is skipped when it is disabled, when the text is empty, or when the saved limit
        // is 0.
        if (!expandEnabled || TextUtils.isEmpty(text) || originalMaxLines == 0) {
            super.setText(text, type);
            return;
        }
        // When expanded, the full original text is shown with the collapse label. Otherwise
        // applyText folds the new text.
        if (expanded) {
            appendExpandSpan(new SpannableStringBuilder(originalText), type);
        } else {
            applyText(text, type);
        }
    }

    public void setExpandEnable(boolean enable) {
        expandEnabled = enable;
    }

    public void setShowWidth(float showWidth) {
        this.showWidth = (int) showWidth;
    }

    private class UserClickableSpan extends ClickableSpan {

        private boolean isAuthor;

        void setAuthor(boolean author) {
            isAuthor = author;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(isAuthor ? authorColor : userColor);
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View widget) {
            if (userClickListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                return;
            }
            widget.setId(R.id.comment_user);
            userClickListener.onClick(widget);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

    }

    private class ExpandSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(expandColor);
            ds.setUnderlineText(false);
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View widget) {
            widget.setId(R.id.comment_text_tips);
            // The tag records the state before the toggle, so the listener sees whether the text
            // was expanded when tapped.
            widget.setTag(R.id.comment_text_expand, expanded);
            if (userClickListener != null) {
                userClickListener.onClick(widget);
            }
            // Flipping the flag and then calling setText on the original text goes through the
            // override, which shows either the full text or a newly folded one.
            expanded = !expanded;
            setText(originalText);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

    }

    private void appendExpandSpan(SpannableStringBuilder sb, BufferType type) {
        int labelLength;
        if (expanded) {
            sb.append(collapseLabel);
            labelLength = collapseLabel.length();
        } else {
            sb.append(expandLabel);
            labelLength = expandLabel.length();
        }
        // The span covers just the appended label.
        sb.setSpan(expandSpan, sb.length() - labelLength, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        super.setText(sb, type);
    }

    private void applyText(final CharSequence text, final BufferType type) {
        // Saved before the layout is built, because ensureLayout and ellipsizeLayout both read it.
        originalText = text;
        final Layout layout = ensureLayout(type);
        // There is no layout until the view has been measured. showWidth lets folding go ahead
        // now; otherwise it waits for the next pre-draw.
        if (layout == null) {
            if (showWidth != 0) {
                ellipsizeLayout(createStaticLayout(text), type, showWidth);
            } else {
                // 没有指定显示宽度时，等到绘制前再处理
                if (preDrawListener == null) {
                    // Created once and reused. It removes itself the first time it runs.
                    preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                            // Text cleared while waiting is left empty.
                            if (TextUtils.isEmpty(getText())) {
                                return true;
                            }
                            Layout layout = ensureLayout(type);
                            ellipsizeLayout(layout, type, getWidth());
                            return true;
                        }
                    };
                }
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        } else {
            // An existing layout already reflects the view's width, so getWidth is used.
            ellipsizeLayout(layout, type, getWidth());
        }
    }

    private Layout createStaticLayout(CharSequence text) {
        // The line-spacing getters are only available from API 16 on.
        if (Build.VERSION.SDK_INT >= 16) {
            return new StaticLayout(text, getPaint(), showWidth - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        }

        return new StaticLayout(text, getPaint(), showWidth - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
    }

    private Layout ensureLayout(BufferType type) {
        Layout layout = getLayout();
        // Sets the raw full text with super, skipping the folding override. The layout then
        // measures the unfolded text; it can still be null before the first measure.
        if (layout == null || !layout.getText().equals(originalText)) {
            super.setText(originalText, type);
            return getLayout();
        }
        return layout;
    }

    /** 对文本截断处理以及添加标签 */
    private void ellipsizeLayout(Layout layout, BufferType type, int width) {
        if (layout == null) {
            return;
        }
        int mLineCount = layout.getLineCount();
        // When the text fits within the limit, the full text set by ensureLayout stays, with no
        // label.
        if (mLineCount > originalMaxLines) {
            // Index of the last line allowed to show.
            int start = layout.getLineStart(originalMaxLines - 1);
            int end = layout.getLineVisibleEnd(originalMaxLines - 1);
            float targetWidth = width - getPaddingLeft() - getPaddingRight();
            float measureEllipseWidth = measureTextWidth(ELLIPSIS + expandLabel);
            float availableWidth = targetWidth - measureEllipseWidth;
            float tempWidth;
            // Drops one character at a time from the end of that line until it fits beside "..."
            // and the expand label. Example: target 600, with 100 for the suffix, leaves 500; a
            // line measuring 560 loses characters until it is at most 500.
            while (start < end) {
                tempWidth = Math.max(measureTextWidth(originalText.subSequence(start, end).toString()),
                        layout.getPrimaryHorizontal(end));
                if (tempWidth > availableWidth) {
                    end -= 1;
                } else {
                    break;
                }
            }
            // Keeps everything before the cut point, spans included, then appends the ellipsis and
            // the label.
            CharSequence text = originalText.subSequence(0, end);
            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            sb.append(ELLIPSIS);
            appendExpandSpan(sb, type);
        }
    }

    private float measureTextWidth(String s) {
        return getPaint().measureText(s);
    }

    /**
     * Draws text bold through the paint flag, without changing the typeface.
     */
    private static class FakeBoldSpan extends CharacterStyle {

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setFakeBoldText(true);
        }
    }

}
