/*
 * bind() rebuilds the container's children from scratch on each call. For each tag it inflates one
 * child, loads its cover and name, and leaves the name pair as the click view's tag, so the shared
 * click listener can read which tag was tapped.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.NewsProjectSubTag;
import com.ixratia.boss.entity.NewsProjectTag;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;

import java.util.List;

/**
 * The row of project tags above the early companies. Each tag is a R.id.project_tag view whose tag
 * is the Pair (tag name, its sub tags joined by commas) that the project tag screen is opened with.
 */
public class NewsProjectTagViewHolder extends BaseViewHolder<List<NewsProjectTag>> {
    private final LinearLayout container;

    public NewsProjectTagViewHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.item_project_tags, parent, listener, false);
        container = itemView.findViewById(R.id.project_tags);
    }

    @Override
    public void bind(List<NewsProjectTag> tags, int position) {
        // Clearing first keeps a recycled row from showing the previous list's tags next to the
        // new ones.
        container.removeAllViews();
        // A null list leaves the row empty.
        if (tags == null) {
            return;
        }
        for (NewsProjectTag tag : tags) {
            View view = AndroidUtils.inflate(context, R.layout.item_project_tag, container, false);
            ImageLoader.instance().disCenterCrop(context, tag.getCover(), (ImageView) view.findViewById(R.id.project_tag_cover));
            ((TextView) view.findViewById(R.id.project_tag_name)).setText(tag.getName());
            StringBuilder params = new StringBuilder();
            for (NewsProjectSubTag sub : tag.getSubTags()) {
                // The comma is added only after the first name, so sub tags "A" and "B" give
                // "A,B".
                params.append(params.length() == 0 ? "" : ",").append(sub.name);
            }
            View target = view.findViewById(R.id.project_tag);
            // With no sub tags the second element falls back to the tag name, so a tag "AI"
            // without sub tags gets the pair ("AI", "AI").
            target.setTag(new Pair<>(tag.getName(), TextUtils.isEmpty(params) ? tag.getName() : params.toString()));
            target.setOnClickListener(clickListener);
            container.addView(view);
        }
    }
}
