/*
 * Binds one FoundListInfo as a theme card with a category image, a title, an update label and a
 * formatted widget title. The route tag is set before the type checks, so rows that fail those
 * checks still carry it while their views are left unchanged.
 */
package com.ixratia.boss.module.common.templateholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.TemplateMaterialInfo;
import com.ixratia.boss.entity.found.FoundInfo;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.ImageLoader;

public class FoundHolder extends BaseViewHolder<FoundInfo.FoundListInfo> {

    @BindView(R.id.img_theme)
    ImageView img_theme;
    @BindView(R.id.tv_theme_update)
    TextView  tv_theme_update;
    @BindView(R.id.tv_theme_title)
    TextView  tv_theme_title;
    @BindView(R.id.tv_theme_content)
    TextView  tv_theme_content;

    public FoundHolder(ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.holder_theme_item, parent, listener);
    }

    @Override
    public void bind(FoundInfo.FoundListInfo foundInfo, int position) {
        // A null item or null material returns before the route tag is set.
        if (foundInfo == null || foundInfo.getTemplateMaterial() == null) return;
        itemView.setTag(R.id.cl_theme_item, foundInfo.route);
        // Goes on only when itemType is 2000 and, below, templateType is 1. Otherwise the card's
        // views keep their earlier content.
        if (2000 != foundInfo.itemType) return;
        TemplateMaterialInfo info = foundInfo.getTemplateMaterial();
        if (1 != info.templateType) return;
        ImageLoader.instance().disImage(context, info.categoryImage, img_theme);
        tv_theme_title.setText(info.categoryTitle);
        // INVISIBLE rather than GONE keeps the label's space, so the row layout is the same with
        // or without an update text.
        if (TextUtils.isEmpty(info.statUpdateFormat)) {
            tv_theme_update.setVisibility(View.INVISIBLE);
        } else {
            tv_theme_update.setText(info.statUpdateFormat);
            tv_theme_update.setVisibility(View.VISIBLE);
        }
        tv_theme_content.setText(info.widgetTitleFormat);
    }
}
