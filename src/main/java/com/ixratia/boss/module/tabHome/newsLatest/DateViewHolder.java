/*
 * Shows one date string as the text of a single row view.
 */
package com.ixratia.boss.module.tabHome.newsLatest;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class DateViewHolder extends BaseViewHolder<String> {
    @BindView(R.id.textView)
    TextView textView;

    public DateViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_date, parent);
    }

    @Override
    public void bind(String date, int position) {
        // A null date shows as empty text.
        textView.setText(date);
    }
}
