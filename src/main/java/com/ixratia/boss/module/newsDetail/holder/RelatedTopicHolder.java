/*
 * Shows one related topic as a card with a cover image, a title and a summary taken from a
 * Monographic. The card sends clicks to the listener passed in, with the Monographic itself as the
 * view tag for the listener to read.
 */
package com.ixratia.boss.module.newsDetail.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.Monographic;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class RelatedTopicHolder extends BaseViewHolder<Monographic> {

    @BindView(R.id.layout_graphic)
    FrameLayout layout_graphic;
    @BindView(R.id.iv_mono_graphic)
    ImageView iv_graphic;
    @BindView(R.id.tv_mono_name)
    TextView tv_name;
    @BindView(R.id.tv_mono_sumary)
    TextView tv_sumary;

    public RelatedTopicHolder(Context context, ViewGroup viewGroup, View.OnClickListener listener) {
        super(context, R.layout.holder_related_topic, viewGroup, listener);
    }

    @Override
    public void bind(Monographic monographic, int position) {
        // A null topic leaves the card showing whatever an earlier bind put there, including its
        // old click tag.
        if (monographic != null) {
            ImageLoader.instance().disCenterCrop(context, monographic.cover, iv_graphic);
            tv_name.setText(monographic.title);
            tv_sumary.setText(monographic.summary);
            layout_graphic.setOnClickListener(clickListener);
            layout_graphic.setTag(monographic);
        }
    }
}
