/*
 * Shows one advertisement as a center-cropped cover image in a list row. Taps on the image go to
 * the shared click listener, which can read the bound Advertisement back from the image's tag
 * stored under R.id.image_adv.
 */
package com.ixratia.boss.module.newsDetail.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.Advertisement;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class AdHolder extends BaseViewHolder<Advertisement> {
    @BindView(R.id.iv_adv_cover)
    ImageView iv_adv_cover;

    public AdHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_ad, parent, listener);
    }

    @Override
    public void bind(Advertisement ad, int position) {
        iv_adv_cover.setOnClickListener(clickListener);
        iv_adv_cover.setTag(R.id.image_adv, ad);
        ImageLoader.instance().disCenterCrop(context, ad.imgUrl, iv_adv_cover);
    }
}
