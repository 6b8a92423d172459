/*
 * Shows a list of banners as an auto-cycling pager with a dot indicator. bind hands the list size
 * and delay to the LoopView, with this holder as its item adapter. The LoopView then calls
 * onCreateItem and onBindItem for pages, which read from the banners list kept by bind, and
 * onItemSelected to move the indicator. The public setters adjust background, indicator margin and
 * pager height independently of bind.
 */
package com.ixratia.boss.module.common.templateholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.base.widget.RatioFrameLayout;
import com.ixratia.boss.entity.BannerInfo;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.lib.loopview.LoopView;
import com.ixratia.lib.loopview.SimpleCircleIndicator;

import java.util.List;

/**
 * 描述：viewpager
 *
 */
public class LoopVpViewHolder extends BaseViewHolder<List<BannerInfo>> implements LoopView.ItemAdapter<LoopVpViewHolder.BannerItemHolder> {
    /**
     * Delay handed to setLoopData for switching between banners.
     */
    private static final int LOOP_DELAY = 4000;
    @BindView(R.id.viewPager_loop)
    LoopView viewPager;
    @BindView(R.id.indicator)
    SimpleCircleIndicator indicator;
    @BindView(R.id.loop_container)
    RatioFrameLayout loop_container;

    private List<BannerInfo> banners;
    /**
     * Image load size, computed once per holder: full screen width, and width / 2.13 as height.
     * For example, 1080 px wide gives a height of 507 px.
     */
    private int screenWidth = ScreenUtils.getScreenWidth();
    private int loopHeight = (int) (screenWidth / 2.13f);


    public LoopVpViewHolder(ViewGroup root, View.OnClickListener clickListener) {
        // The click listener goes to the base constructor, and onBindItem reads it back as
        // clickListener for each page.
        super(R.layout.holder_banner, root, clickListener, false);
    }

    @Override
    public void bind(List<BannerInfo> infoList, int position) {
        // When StringUtils.isEmpty reports the list empty, bind returns early, so the pager keeps
        // its previous pages and banners is not replaced.
        if (StringUtils.isEmpty(infoList)) return;
        banners = infoList;
        viewPager.setLoopData(infoList.size(), LOOP_DELAY, false, this);
        // A single banner hides the indicator; otherwise the indicator is made visible and sized
        // to the list length.
        if (infoList.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setIndicatorSize(infoList.size(), 0);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    public void setBackground(int backgroundColor) {
        // Zero falls back to the transparent colour resource; any other value is passed on as a
        // resource id.
        itemView.setBackgroundResource(backgroundColor == 0 ? android.R.color.transparent :
                backgroundColor);
    }

    public void setIndicatorBottom(int bottomMargin) {
        // The cast requires the indicator's parent to supply LinearLayout params, or a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        indicator.setLayoutParams(layoutParams);
    }

    /**
     * The argument acts as a width-to-height ratio. The width is screen width minus the row's
     * horizontal padding, and the height is width / ratio; for example, 1080 minus 2×30 padding
     * gives 1020, and a ratio of 2 gives 510. A value of zero leaves the size unchanged.
     */
    public void setLoopVpViewHeight(float loopVpViewHeigth) {
        if (itemView != null && loopVpViewHeigth != 0) {
            ViewGroup.LayoutParams params = loop_container.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth() - itemView.getPaddingLeft() - itemView.getPaddingRight();
            params.height = (int) (params.width / loopVpViewHeigth);
            loop_container.setLayoutParams(params);
        }
    }


    @NonNull
    @Override
    public BannerItemHolder onCreateItem(ViewGroup parent, int position) {
        View view = AndroidUtils.inflate(parent.getContext(), R.layout.item_banner, parent, false);
        return new BannerItemHolder(view);
    }

    @Override
    public void onBindItem(BannerItemHolder itemView, int position) {
        // position indexes the list stored by bind, so bind must have run and position must be
        // below banners.size().
        BannerInfo info = banners.get(position);
        String route = info.route;
        String image = info.getTemplateMaterial().widgetImage;
        String title = info.getTemplateMaterial().widgetTitle;
        // Requests the image at the width and height computed when the holder was created.
        ImageLoader.instance().disImageLarge(context, image, itemView.image,
                ImageLoader.setLoadType(screenWidth, loopHeight));
        // Route, banner and position are put on the page view under separate keys, for the shared
        // click listener that receives this view.
        itemView.view.setTag(R.id.item_banner, route);
        itemView.view.setTag(R.id.item_banner_info, info);
        itemView.view.setTag(R.id.item_position, position);
        // The caption is hidden when the widget title is empty, but the text is still set.
        itemView.description.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        itemView.description.setText(title);
        itemView.view.setOnClickListener(clickListener);
    }

    @Override
    public void onItemSelected(int position) {
        // Keeps the indicator dot in step with the page the LoopView reports as selected.
        indicator.setIndicatorPosition(position);
    }

    /**
     * Page holder that finds its image and caption by id once, when the page view is created.
     */
    static class BannerItemHolder extends LoopView.ItemHolder {
        ImageView image;
        TextView description;

        BannerItemHolder(@NonNull View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_image);
            description = (TextView) view.findViewById(R.id.tv_description);
        }
    }
}
