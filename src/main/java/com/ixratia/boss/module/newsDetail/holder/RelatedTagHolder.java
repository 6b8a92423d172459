/*
 * Shows up to two related tags side by side, each with a cover image, a name and a follow button
 * whose text depends on is_favorite. The tag cards and the follow buttons all send clicks to the
 * one listener passed in. A card carries the whole Tag as its view tag, while a follow button
 * carries only the tag's id, so a card click delivers a Tag and a follow click delivers an id.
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
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.entity.Tag;
import com.ixratia.boss.ui.holder.BaseViewHolder;

import java.util.List;

public class RelatedTagHolder extends BaseViewHolder<List<Tag>> {

    @BindView(R.id.frame_layout_tag)
    FrameLayout frame_tag;
    @BindView(R.id.iv_tag_bg)
    ImageView iv_tag;
    @BindView(R.id.tv_tag_name)
    TextView tv_tag;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.frame_layout_tag1)
    FrameLayout layout_tag1;
    @BindView(R.id.iv_tag_bg1)
    ImageView iv_tag1;
    @BindView(R.id.tv_tag_name1)
    TextView tv_tag1;
    @BindView(R.id.tv_follow1)
    TextView tv_follow1;

    public RelatedTagHolder(Context context, ViewGroup viewGroup, View.OnClickListener listener) {
        super(context, R.layout.holder_related_tag, viewGroup, listener);
    }

    @Override
    public void bind(List<Tag> tags, int position) {
        // If StringUtils judges the list empty, every view stays as an earlier bind left it.
        if (!StringUtils.isEmpty(tags)) {
            // Only the first two entries are shown: for [A, B, C], A fills the first slot, B the
            // second, and C is dropped.
            if (tags.size() >= 2) {
                tv_tag.setText(tags.get(0).name);
                tv_tag1.setText(tags.get(1).name);
                layout_tag1.setVisibility(View.VISIBLE);
                layout_tag1.setOnClickListener(clickListener);
                layout_tag1.setTag(tags.get(1));
                tv_follow1.setOnClickListener(clickListener);
                tv_follow1.setTag(tags.get(1).id);
                if (tags.get(1).is_favorite) {
                    tv_follow1.setText("已关注");
                } else {
                    tv_follow1.setText("+ 关注");
                }
                ImageLoader.instance().disCenterCrop(context, tags.get(0).cover, iv_tag);
                ImageLoader.instance().disCenterCrop(context, tags.get(1).cover, iv_tag1);
            } else if (tags.size() == 1) {
                // INVISIBLE rather than GONE keeps the second slot's space in the layout.
                layout_tag1.setVisibility(View.INVISIBLE);
                tv_tag.setText(tags.get(0).name);
                ImageLoader.instance().disCenterCrop(context, tags.get(0).cover, iv_tag);
            }
            // The first slot's follow text and click targets are set after the branch because both
            // list sizes share them.
            if (tags.get(0).is_favorite) {
                tv_follow.setText("已关注");
            } else {
                tv_follow.setText("+ 关注");
            }
            frame_tag.setOnClickListener(clickListener);
            frame_tag.setTag(tags.get(0));
            tv_follow.setOnClickListener(clickListener);
            tv_follow.setTag(tags.get(0).id);
        }
    }
}
