/*
 * Shows a list of NewsUpdate titles as one vertically flipping strip. Each bind rebuilds the
 * flipper's children from the list, one inflated line per item, and restarts flipping with
 * bottom-in and top-out animations. An empty or null list hides the strip and stops flipping.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.NewsUpdate;
import com.ixratia.boss.utils.AndroidUtils;

import java.util.List;

public class NewsHomeFlashViewHolder extends BaseViewHolder<List<NewsUpdate>> {

    @BindView(R.id.layout_flash)
    LinearLayout layout_flash;
    @BindView(R.id.flipper_flash)
    ViewFlipper flipper;

    public NewsHomeFlashViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.item_article_flash, parent, clickListener, false);
    }

    @Override
    public void bind(List<NewsUpdate> entity, int position) {
        if (entity != null && entity.size() > 0) {
            layout_flash.setVisibility(View.VISIBLE);
            flipper.setVisibility(View.VISIBLE);
            // Old lines are removed first. Without this, rebinding would append to the previous
            // items.
            flipper.removeAllViews();
            for (int i = 0; i < entity.size(); i++) {
                View inflate = AndroidUtils.inflate(context, R.layout.item_broad_cast);
                TextView tv_flash_content = (TextView) inflate.findViewById(R.id.tv_flash_content);
                tv_flash_content.setText(entity.get(i).title);
                // Each line shares the holder's click listener and carries no tag.
                tv_flash_content.setOnClickListener(clickListener);
                flipper.addView(inflate);
            }
            // The animations are reloaded on every bind. startFlipping then cycles through the
            // children added above.
            flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in_600));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.out_top_600));
            flipper.startFlipping();

        } else {
            // Hides the whole flash strip and stops flipping until items are bound again.
            flipper.stopFlipping();
            flipper.setVisibility(View.GONE);
            layout_flash.setVisibility(View.GONE);
        }
    }

}
