/*
 * Feeds a paged, refreshable list of investor feed posts into InvestHolder rows. Every row routes
 * its clicks to one listener supplied by the screen. Each clickable view is tagged with the row's
 * InvestFeedInfo so that listener can recover the item from the view alone. A row shows either a
 * link card or a strip of images, never both. Because holders are recycled, bind() resets every
 * listener, tag, text and visibility on each call.
 */
package com.ixratia.boss.module.tabInvest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.InvestFeedInfo;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.widget.LinkTextView;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.StringUtils;

import java.util.List;

public class InvestAdapter extends BaseRefreshLoadMoreAdapter<InvestFeedInfo> {
    /**
     * The single listener given to every holder; it tells clicks apart by view id and reads the
     * item from the view's tag.
     */
    private View.OnClickListener clickListener;

    /**
     * isLoadMore is passed straight to the base adapter, which decides whether paging applies.
     */
    InvestAdapter(Context context, View.OnClickListener clickListener, boolean isLoadMore) {
        super(context, isLoadMore);
        this.clickListener = clickListener;
    }


    @Override
    protected BaseViewHolder<InvestFeedInfo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every item row uses the same holder and layout.
        return new InvestHolder(parent, clickListener);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Holders that are not InvestHolder, such as any the base adapter creates itself, are left
        // unbound here.
        if (holder instanceof InvestHolder) {
            ((InvestHolder) holder).bind(getItemInfo(position), position);
        }
    }

    static class InvestHolder extends BaseViewHolder<InvestFeedInfo> {
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tv_intro)
        TextView tvIntro;
        @BindView(R.id.comment_content)
        LinkTextView invest_content;
        @BindView(R.id.img_comment)
        TextView commentCount;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.img_invest_share)
        View share;
        @BindView(R.id.praise_count)
        TextView praiseCount;
        @BindView(R.id.img_show_container)
        LinearLayout imageContainer;
        @BindView(R.id.image_link)
        ImageView linkIcon;
        @BindView(R.id.text_link)
        TextView linkText;
        @BindView(R.id.link_show_container)
        View linkContainer;

        /**
         * Per-holder bounds for a single image: screen width minus 80dp, and at most 256dp tall.
         * getSuitableSize fits each image's own width and height within these.
         */
        private final int imageMaxWidth = ScreenUtils.getScreenWidth() - AndroidUtils.dp(80);
        private final int imageMaxHeight = AndroidUtils.dp(256);

        InvestHolder(@NonNull ViewGroup parent, View.OnClickListener clickListener) {
            super(parent.getContext(), R.layout.item_invest_list, parent, clickListener);
        }

        @Override
        public void bind(InvestFeedInfo data, int pos) {
            avatar.setOnClickListener(clickListener);
            name.setOnClickListener(clickListener);
            commentCount.setOnClickListener(clickListener);
            // The whole row, share and praise get the item as their plain tag, while name and
            // avatar use the keyed tag R.id.invest_list_avatar set below, which the click handler
            // reads for those two ids.
            itemView.setOnClickListener(clickListener);
            share.setOnClickListener(clickListener);
            share.setTag(data);
            praiseCount.setOnClickListener(clickListener);

            // A non-null card wins over images. Each branch hides the other container, which
            // matters for recycled rows that showed the other kind before.
            if (data.card != null) {
                bindLink(data);
            } else {
                bindImages(imageContainer, data);
            }

            praiseCount.setActivated(data.isPraise());
            praiseCount.setTag(data);
            // Zero shows empty text instead of "0", and any count above 999 is capped, e.g. 1500
            // shows "999+" while 42 shows "42".
            if (data.statPraise == 0) {
                praiseCount.setText(null);
            } else {
                String praiseInfo = (data.statPraise > 999) ? "999+" : String.valueOf(data.statPraise);
                praiseCount.setText(praiseInfo);
            }

            name.setTag(R.id.invest_list_avatar, data);
            avatar.setTag(R.id.invest_list_avatar, data);
            ImageLoader.instance().disCropCircle(context, data.userFace, avatar);
            name.setText(data.userName);
            tvIntro.setText(data.getUserSummary());
            invest_content.setText(data.feedContent);
            invest_content.setContentId(data.feedId);

            if (data.statComment == 0) {
                commentCount.setText(null);
            } else {
                String commentInfo = (data.statComment > 999) ? "999+" : String.valueOf(data.statComment);
                commentCount.setText(commentInfo);
            }

            commentCount.setTag(data);
            time.setText(data.getPublishTime());

            // Stores the adapter position on the item so a click handler reading the row tag knows
            // which position to update.
            data.position = pos;
            itemView.setTag(data);
        }

        /**
         * Hides the link card and rebuilds the image strip from scratch. When StringUtils.isEmpty
         * reports the list empty, the strip is hidden and left as it was.
         */
        private void bindImages(LinearLayout imgContainer, InvestFeedInfo data) {
            linkContainer.setVisibility(View.GONE);
            List<InvestFeedInfo.Images> images = data.images;
            if (StringUtils.isEmpty(images)) {
                imgContainer.setVisibility(View.GONE);
                return;
            }
            // Needed because a recycled container still holds the previous item's ImageViews;
            // without it images would pile up.
            imgContainer.removeAllViews();
            imgContainer.setVisibility(View.VISIBLE);
            int imageSize = images.size();
            for (int i = 0; i < imageSize; i++) {
                InvestFeedInfo.Images image = images.get(i);
                ImageView imageView = new ImageView(imgContainer.getContext());
                imageView.setOnClickListener(clickListener);
                // Every image view shares the id invest_img_show so one click case handles all of
                // them. The URL and the item sit under separate keyed tags.
                imageView.setId(R.id.invest_img_show);
                imageView.setTag(R.id.invest_img_show, image.url);
                imageView.setTag(R.id.invest_img_show_data, data);
                int[] size = SharedInvestView.getSuitableSize(imageMaxWidth, imageMaxHeight, image.width, image.height);
                imgContainer.addView(imageView, size[0], size[1]);
                ImageLoader.instance().disImageLarge(imgContainer.getContext(), image.url, imageView);
            }
        }

        /**
         * Shows the card's title and icon and hides the image strip; the link container gets the
         * item as its plain tag for the click handler.
         */
        private void bindLink(InvestFeedInfo data) {
            linkContainer.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);
            linkText.setText(data.card.title);
            ImageLoader.instance().displayImage(context, data.card.image, linkIcon);
            linkContainer.setOnClickListener(clickListener);
            linkContainer.setTag(data);
        }
    }
}
