/*
 * Shows one daily sentence row and gives the fragment two click targets with different tags. The
 * row layout carries the column id, which opens that column. The share icon carries the whole
 * Sentence, which the fragment renders into a share card.
 */
package com.ixratia.boss.module.subscribeAll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.Sentence;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class SubscribeSentenceViewHolder extends BaseViewHolder<Sentence> {
    @BindView(R.id.iv_signal) ImageView mSignalView;
    @BindView(R.id.tv_sentence_author) TextView mAuthorView;
    @BindView(R.id.iv_share) ImageView mShareView;
    @BindView(R.id.tv_sentence) TextView mSentenceView;
    @BindView(R.id.tv_sentence_column) TextView mcolumnView;
    @BindView(R.id.tv_view_column) TextView mMoreView;
    @BindView(R.id.layout_sentence) LinearLayout mSentenceLayoutView;

    public SubscribeSentenceViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.item_subscribe_sentence, parent, clickListener, false);
    }

    @Override
    public void bind(Sentence data, int position) {
        if (data != null) {
            mAuthorView.setText(data.taboos);
            mSentenceView.setText(data.tips);
            // The column line is the subscribe_from string directly followed by goods_name, with
            // no separator added.
            mcolumnView.setText(context.getString(R.string.subscribe_from) + data.goods_name);

            // Integer.valueOf here matches the fragment's cast of this tag to int.
            mSentenceLayoutView.setTag(Integer.valueOf(data.suitable));
            mSentenceLayoutView.setOnClickListener(clickListener);

            mShareView.setTag(data);
            mShareView.setOnClickListener(clickListener);
        }
    }
}
