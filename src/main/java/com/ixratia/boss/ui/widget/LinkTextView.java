/*
 * Shows text in which an `<a>…</a>` pair is replaced by a tappable, colored label with a link
 * icon. When the expandable attribute is on, it can also cut the text to a set number of lines and
 * add a "...全文 " toggle that swaps to the full text plus "收起". setText sends every non-empty text
 * through buildLinkText. The result is then set directly, or, when collapsed, passed to
 * setTextWhenLaidOut. That method needs a Layout, so it may wait for a pre-draw pass before
 * truncateToLines can measure lines. fullText holds the untruncated text that truncation and the
 * toggle span share, and expanded holds the state the toggle flips.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CenteredImageSpan;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 实现文本展开收起的功能
 */
public class LinkTextView extends AppCompatTextView {

    /**
     * Created only when expandable is set; the same instance marks each toggle label.
     */
    private ExpandSpan expandSpan;
    private ForegroundColorSpan colorSpan;
    private ImageSpan iconSpan;

    /**
     * Text after link rewriting and before any truncation or toggle label; ExpandSpan passes it
     * back to setText on each tap.
     */
    private SpannableStringBuilder fullText;
    /**
     * False means collapsed; ExpandSpan flips it and onDetachedFromWindow clears it.
     */
    private boolean expanded;
    /**
     * Built once on first use, so it keeps the BufferType of the call that created it.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    /**
     * Read from attributes only when expandable; defaults to 2.
     */
    private int collapsedLineCount;
    private int expandColor;
    private boolean expandable;

    private String contentId;

    private static final String expandLabel = "全文 ";
    private static final String collapseLabel = "收起";
    private static final String ellipsis = "...";
    /**
     * The reluctant group 1 takes the text between the first `<a>` and the next `</a>`, and that
     * text is used as the link address.
     */
    private static final String linkPattern = "<a>(.*?)</a>";

    // 替换链接的文案, 占 8 位
    private static final String linkAddressLabel = "   链接地址 ";

    /**
     * Handles taps on the rewritten link label; the address comes from the view tag that
     * buildLinkText sets, so one view holds one address.
     */
    private ClickableSpan linkSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);// 去掉下划线
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            String link = (String) widget.getTag(R.id.invest_link);
            // With no stored address, the tap is only reported to the auto-tracking helper.
            if (TextUtils.isEmpty(link)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                return;
            }
            WebActivity.start(getContext(), link);
            AnalyticsTracker.trackClickContentId("click_investor_url", contentId);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }
    };

    public LinkTextView(Context context) {
        this(context, null);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute index 0 turns on expand and collapse, and index 1 sets the collapsed line
        // count.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LinkTextView, defStyleAttr, 0);
        expandable = ta.getBoolean(0, false);
        if (expandable) {
            expandSpan = new ExpandSpan();
            collapsedLineCount = ta.getInteger(1, 2);
        }
        ta.recycle();
        // A transparent highlight keeps tapped spans from being tinted; the movement method is
        // what delivers taps to ClickableSpan objects.
        setHighlightColor(Color.TRANSPARENT);
        setMovementMethod(new ClickFallbackMovementMethod());

        colorSpan = new ForegroundColorSpan(AndroidUtils.getColor(R.color.C_4D7FD0));
        Drawable shape = getResources().getDrawable(R.drawable.ic_link);
        // An ImageSpan draws its drawable within the drawable's bounds, so they are set here to a
        // 12dp square.
        shape.setBounds(0, 0, AndroidUtils.dp(12), AndroidUtils.dp(12));
        iconSpan = new CenteredImageSpan(shape);

        expandColor = Color.parseColor("#4D7FD0");
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public void setText(CharSequence text, final BufferType type) {
        // Empty or null text skips link rewriting and truncation.
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type);
            return;
        }
        if (expandable) {
            SpannableStringBuilder spannableStringBuilder = buildLinkText(text);
            // Expanded: fullText is kept, and only a copy gets the "收起" label, so fullText never
            // carries a toggle label.
            if (expanded) {
                fullText = spannableStringBuilder;
                setTextWithToggle(new SpannableStringBuilder(spannableStringBuilder), type);
            } else {
                // Collapsed: truncation needs line positions, so it goes through layout.
                setTextWhenLaidOut(spannableStringBuilder, type);
            }
        } else {
            super.setText(buildLinkText(text), type);
        }
    }

    /**
     * 对包含链接的字符做不同的处理
     */
    private SpannableStringBuilder buildLinkText(CharSequence text) {
        // The first match's start stays valid after replaceAll because no text before it changes;
        // e.g. "ab<a>x</a>c" gives start 2 and "ab" + label + "c", with the link span on
        // characters 2 to 10.
        Matcher matcher = Pattern.compile(linkPattern).matcher(text);
        SpannableStringBuilder content = new SpannableStringBuilder();
        if (matcher.find()) {
            // groupCount() is 1 for this pattern, so this is the text between the tags.
            String link = matcher.group(matcher.groupCount());
            int start = matcher.start();
            int end = start + 8;
            // Every match is replaced by the 8-character label, but spans go only on the first.
            String finalStr = matcher.replaceAll(linkAddressLabel);
            setTag(R.id.invest_link, link);
            content.append(finalStr);
            content.setSpan(linkSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The icon takes the place of the label's second character, one of its leading spaces.
            content.setSpan(iconSpan, start + 1, start + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            content.append(text);
        }
        return content;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A reattached view starts collapsed at its next setText.
        expanded = false;
    }

    private void setTextWithToggle(SpannableStringBuilder text, BufferType type) {
        int len;
        if (expanded) {
            text.append(collapseLabel);
            len = collapseLabel.length();
        } else {
            text.append(expandLabel);
            len = expandLabel.length();
        }
        // The toggle span covers only the appended label: the last 3 characters for "全文 " and the
        // last 2 for "收起".
        text.setSpan(expandSpan, text.length() - len, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        super.setText(text, type);
    }

    private void setTextWhenLaidOut(SpannableStringBuilder fullText, final BufferType type) {
        this.fullText = fullText;
        // getLayout() is null before the first measure, so a null here means the view has not been
        // laid out yet.
        Layout layout = ensureLayout(type);
        if (layout == null) {
            if (preDrawListener == null) {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first so it runs once per wait; returning true lets this draw go
                        // ahead.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        // Text cleared while waiting is left empty.
                        if (TextUtils.isEmpty(getText())) {
                            return true;
                        }
                        Layout layout = ensureLayout(type);
                        truncateToLines(layout, type);
                        return true;
                    }
                };
            }
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        } else {
            truncateToLines(layout, type);
        }
    }

    private Layout ensureLayout(BufferType type) {
        Layout layout = getLayout();
        // Puts fullText in the view when no layout exists or the layout shows other text, so line
        // metrics describe the untruncated text.
        if (layout == null || !layout.getText().equals(fullText)) {
            super.setText(fullText, type);
            layout = getLayout();
        }
        return layout;
    }

    private void truncateToLines(Layout layout, BufferType type) {
        if (layout == null) return;
        // Text that already fits in collapsedLineCount lines stays whole with no toggle label.
        if (layout.getLineCount() <= collapsedLineCount) return;

        // Only the last allowed line is shortened; earlier lines are kept unchanged.
        int lineStart = layout.getLineStart(collapsedLineCount - 1);
        int lineEnd = layout.getLineVisibleEnd(collapsedLineCount - 1);
        float drawWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Room is reserved for "..." plus "全文 " as drawn by this view's paint.
        float labelWidth = measureTextWidth(ellipsis.concat(expandLabel));

        while (true) {
            if (lineStart >= lineEnd) {
                break;
            }
            // Drops one character per pass from the line's end until the wider of its measured
            // width and the layout's x position at lineEnd leaves room for the label. E.g. with a
            // 300 px draw width and a 40 px label, a 280 px line is cut to 260 px or less; if
            // lineEnd reaches lineStart, nothing of that line is kept.
            float txtWidth = measureTextWidth(fullText.subSequence(lineStart, lineEnd));
            float symbolXOffset = layout.getPrimaryHorizontal(lineEnd);
            float lineWidth = Math.max(txtWidth, symbolXOffset);
            if (lineWidth > drawWidth - labelWidth) {
                lineEnd--;
                continue;
            }
            break;
        }

        // The kept text carries the spans of fullText, so a link label before the cut stays
        // clickable.
        CharSequence txt = fullText.subSequence(0, lineEnd);
        SpannableStringBuilder truncatedText = new SpannableStringBuilder(txt);
        truncatedText.append(ellipsis);
        setTextWithToggle(truncatedText, type);
    }

    private float measureTextWidth(CharSequence s) {
        // Measured as a plain String, so spans such as the icon do not affect the width.
        return getPaint().measureText(s.toString());
    }

    /**
     * 点击全文或收起的时候的显示状态
     */
    private class ExpandSpan extends ClickableSpan {
        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            // Flips the state, then runs setText again on the untruncated text. That text holds no
            // `<a>` tags, so buildLinkText appends it as it is, and the new state picks the
            // expanded or collapsed path.
            expanded = !expanded;
            setText(fullText);
            if (expanded) {
                AnalyticsTracker.trackClickContentId("click_investor_textall", contentId);
            } else {
                AnalyticsTracker.trackClickContentId("click_investor_text", contentId);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the toggle in the fixed expand color without calling super, so the theme's
            // link color is not applied.
            ds.setColor(expandColor);
            ds.setUnderlineText(false);// 去掉下划线
        }
    }

    /**
     * Passes touches that no link consumed on to the parent view as a click.
     */
    private static class ClickFallbackMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            boolean consumed = super.onTouchEvent(widget, buffer, event);
            // Only ACTION_UP is forwarded, so a tap outside every span clicks the parent once per
            // gesture.
            if (!consumed && event.getAction() == MotionEvent.ACTION_UP) {
                ViewParent parent = widget.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).performClick();
                }
            }
            return consumed;
        }
    }

}
