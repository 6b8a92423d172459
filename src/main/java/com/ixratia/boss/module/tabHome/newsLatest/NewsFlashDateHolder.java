/*
 * Shows one string as a label and sizes it by the string's length.
 */
package com.ixratia.boss.module.tabHome.newsLatest;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.StringUtils;

public class NewsFlashDateHolder extends BaseViewHolder<String> {
    @BindView(R.id.textView)
    TextView textView;

    public NewsFlashDateHolder(ViewGroup parent) {
        super(R.layout.holder_news_flash_date, parent);
    }

    public void bind(String data) {
        // Position -1 is passed for callers that have no position.
        bind(data, -1);
    }

    @Override
    public void bind(String date, int position) {
        // A non-empty string of two characters or fewer, such as "12", gets 14sp; an empty or
        // longer string, such as "Today", gets 12sp. The size is set on every bind because a
        // recycled row may switch between the two cases.
        if (!StringUtils.isEmpty(date) && date.length() <= 2) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        }
        textView.setText(date);
    }
}
