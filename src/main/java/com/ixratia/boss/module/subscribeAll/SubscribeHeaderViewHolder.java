/*
 * Fills a horizontally scrolling header with one image per Banner. Each image is tagged with its
 * Banner and wired to the shared click listener, so the fragment can open that banner's article,
 * column or web page. The items at the edges get extra padding to inset the strip.
 */
package com.ixratia.boss.module.subscribeAll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.Banner;
import com.ixratia.boss.ui.holder.BaseViewHolder;

import java.util.List;

public class SubscribeHeaderViewHolder extends BaseViewHolder<List<Banner>> {
    @BindView(R.id.layout_column) LinearLayout mColumnView;
    @BindView(R.id.scrollView) HorizontalScrollView scrollView;

    public SubscribeHeaderViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.item_subscribe_header, parent, clickListener, false);
    }

    @Override
    public void bind(List<Banner> data, int position) {
        // A null list leaves the previous images in place.
        if (data != null) {
            // Clearing first stops a rebind from adding a second set of images after the first.
            mColumnView.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                Banner banner = data.get(i);
                View view = AndroidUtils.inflate(context, R.layout.item_subscribe_recommend);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_column_cover);
                ImageLoader.instance().disCenterCrop(context, banner.getImg(), imageView);
                imageView.setTag(banner);
                imageView.setOnClickListener(clickListener);

                // Outer items get extra padding at the edges of the horizontal list
                if (data.size() == 1) {
                    // This branch is tested first because a lone item is both first and last, and
                    // would otherwise fall into the last-item branch and get only right padding.
                    // With three banners, index 0 gets 20dp left and 10dp right, index 1 keeps the
                    // layout's padding, and index 2 gets 20dp right only.
                    view.setPadding(AndroidUtils.dp(20), 0, AndroidUtils.dp(10), 0);
                } else if (i == data.size() - 1) {
                    view.setPadding(0, 0, AndroidUtils.dp(20), 0);
                } else if (i == 0) {
                    view.setPadding(AndroidUtils.dp(20), 0, AndroidUtils.dp(10), 0);
                }

                mColumnView.addView(view);
            }
        }
    }
}
