/*
 * Shows a row of tag labels, one TextView per string, aligned right and centred vertically.
 * bindTags reuses existing children by index and inflates the tag layout only when a child is
 * missing. It then removes any children left over from a longer earlier list. A null or empty
 * input hides the whole view instead.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TagsView extends LinearLayout {

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    }

    public void bindTags(String tag) {
        bindTags(tag, false);
    }

    /**
     * A non-empty string is wrapped in a one-element list; an empty one hides the view.
     */
    public void bindTags(String key, boolean showViewMore) {
        if (StringUtils.isEmpty(key)) {
            setVisibility(GONE);
            return;
        }
        List<String> lists = new ArrayList<>();
        lists.add(key);
        bindTags(lists, showViewMore);
    }

    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    public void bindTags(List<String> tags, boolean showViewMore) {
        if (tags == null || tags.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        int oldCount = getChildCount();
        int size = tags.size();
        int i;
        for (i = 0; i < size; i++) {
            TextView textView;
            // Inflating with attach set to true appends the new view as the last child, which is
            // index i because the earlier indices are already filled.
            if (getChildAt(i) == null) {
                AndroidUtils.inflate(getContext(), R.layout.view_textview_tags, this, true);
                textView = (TextView) getChildAt(i);
            } else {
                textView = (TextView) getChildAt(i);
            }
            LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
            // The first tag gets no right margin and every later tag gets 4 dp.
            layoutParams.rightMargin = i > 0 ? AndroidUtils.dp(4) : 0;
            textView.setLayoutParams(layoutParams);
            AndroidUtils.setTagText(textView, tags.get(i), showViewMore);
        }
        // For example, binding three tags after five leaves i at 3 and removes the last two
        // children.
        if (i < oldCount) {
            removeViews(i, oldCount - i);
        }
    }
}
