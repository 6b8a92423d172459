/*
 * Builds the top section of an investment feed detail screen from one InvestFeedInfo. Inflating
 * the layout fills the view fields, then setHeaderData fills the avatar, name, summary, text,
 * praise count, time and delete button, and shows either a link card or a column of images. One
 * click listener from the caller is attached to every tappable view, and each view carries the
 * feed or an image URL in its tag so the listener can tell what was tapped. setPraise relies on
 * setHeaderData having stored the feed in the praise view's tag first.
 */
package com.ixratia.boss.module.tabInvest;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.InvestFeedInfo;
import com.ixratia.boss.ui.widget.LikeView;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.StringUtils;

public class InvestDetailHeader extends RelativeLayout {

    private ImageView avatarView;
    private TextView nameView;
    private TextView introView;
    private TextView contentView;

    private TextView praiseView;
    private TextView timeView;

    private LikeView likeView;

    /**
     * Bounding box for every image: the screen width less AndroidUtils.dp(30) across, and a fixed
     * AndroidUtils.dp(346) down.
     */
    private final int imageWidth = ScreenUtils.getScreenWidth() - AndroidUtils.dp(30);
    private final int imageHeight = AndroidUtils.dp(346);
    private LinearLayout imageContainer;

    private View linkContainer;
    private ImageView linkImage;
    private TextView linkText;
    private TextView deleteView;

    public InvestDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public InvestDetailHeader(Context context) {
        this(context, null);
    }

    public InvestDetailHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_invest_detail, this);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        introView = (TextView) findViewById(R.id.tv_intro);
        contentView = (TextView) findViewById(R.id.invest_content);

        praiseView = (TextView) findViewById(R.id.praise_count);
        timeView = (TextView) findViewById(R.id.time);
        imageContainer = (LinearLayout) findViewById(R.id.img_show_container);
        linkContainer = findViewById(R.id.link_show_container);
        linkImage = (ImageView) findViewById(R.id.image_link);
        linkText = (TextView) findViewById(R.id.text_link);
        deleteView = (TextView) findViewById(R.id.delete);

        // The LikeView is not added to this layout; setPraise asks it to show itself over the
        // praise view.
        likeView = new LikeView(getContext());
    }

    public void setHeaderData(InvestFeedInfo investFeedInfo, OnClickListener clickListener) {
        avatarView.setOnClickListener(clickListener);
        nameView.setOnClickListener(clickListener);
        praiseView.setOnClickListener(clickListener);

        // These tags use the R.id.invest_list_avatar key so they stay apart from plain tags, and
        // the fragment's onClick reads them back with the same key.
        nameView.setTag(R.id.invest_list_avatar, investFeedInfo);
        avatarView.setTag(R.id.invest_list_avatar, investFeedInfo);
        // A link card takes precedence, so a feed with both a card and images shows only the card.
        if (investFeedInfo.card != null) {
            bindLinkCard(clickListener, investFeedInfo);
        } else {
            bindImages(clickListener, investFeedInfo);
        }

        ImageLoader.instance().disCropCircle(getContext(), investFeedInfo.userFace, avatarView);
        nameView.setText(investFeedInfo.userName);
        introView.setText(investFeedInfo.getUserSummary());
        contentView.setText(investFeedInfo.feedContent);

        praiseView.setActivated(investFeedInfo.isPraise());
        praiseView.setTag(investFeedInfo);
        // A count of 0 clears the text, 1 to 999 is shown as it is, and anything above 999 becomes
        // "999+", e.g. 1250 shows "999+".
        if (investFeedInfo.statPraise == 0) {
            praiseView.setText(null);
        } else {
            String praise = investFeedInfo.statPraise > 999 ? "999+" : "" + investFeedInfo.statPraise;
            praiseView.setText(praise);
        }
        timeView.setText(investFeedInfo.getPublishTime());

        // The listener and tag are set only when the button is shown; a hidden button is GONE and
        // can't be tapped.
        deleteView.setVisibility(investFeedInfo.isShowDelete() ? View.VISIBLE : View.GONE);
        if (investFeedInfo.isShowDelete()) {
            deleteView.setOnClickListener(clickListener);
            deleteView.setTag(investFeedInfo);
        }
    }

    private void bindImages(OnClickListener clickListener, InvestFeedInfo investFeedInfo) {
        linkContainer.setVisibility(View.GONE);

        // With no images the container is hidden and left as it was, without its old children
        // being removed.
        if (StringUtils.isEmpty(investFeedInfo.images)) {
            imageContainer.setVisibility(View.GONE);
            return;
        }
        // Clearing first lets setHeaderData run again without images from an earlier feed piling
        // up.
        imageContainer.removeAllViews();
        imageContainer.setVisibility(View.VISIBLE);

        int size = investFeedInfo.images.size();

        for (int i = 0; i < size; i++) {
            InvestFeedInfo.Images images = investFeedInfo.images.get(i);
            ImageView img = new ImageView(imageContainer.getContext());
            img.setOnClickListener(clickListener);
            img.setId(R.id.invest_img_show);
            img.setTag(R.id.invest_img_show, images.url);
            // getSuitableSize gives a [width, height] pair from the image's own size and the
            // bounding box, which becomes the child's layout size.
            int[] suitableSize = SharedInvestView.getSuitableSize(imageWidth, imageHeight, images.width, images.height);
            imageContainer.addView(img, suitableSize[0], suitableSize[1]);
            ImageLoader.instance().displayImage(imageContainer.getContext(), images.url, img);
        }
    }

    private void bindLinkCard(OnClickListener clickListener, InvestFeedInfo investFeedInfo) {
        linkContainer.setVisibility(View.VISIBLE);
        imageContainer.setVisibility(View.GONE);

        linkText.setText(investFeedInfo.card.title);
        ImageLoader.instance().displayImage(getContext(), investFeedInfo.card.image, linkImage);

        // The listener reads the whole feed from this tag to reach the card's route.
        linkContainer.setTag(investFeedInfo);
        linkContainer.setOnClickListener(clickListener);
    }

    public void setPraise() {
        // The feed comes from the tag set in setHeaderData; before that call there is no feed here
        // to toggle.
        InvestFeedInfo entity = (InvestFeedInfo) praiseView.getTag();
        // The count is redrawn from statPraise as it stands after setPraise, and the "+1" effect
        // plays only when praise turns on.
        entity.setPraise(!entity.isPraise());
        praiseView.setActivated(entity.isPraise());
        praiseView.setTag(entity);

        if (entity.statPraise == 0) {
            praiseView.setText(null);
        } else {
            praiseView.setText(entity.statPraise > 999 ? "999+" : "" + entity.statPraise);
        }

        if (entity.isPraise()) {
            likeView.setTextInfo("+1", Color.parseColor("#F95355"), 10);
            likeView.show(praiseView);
        }
    }
}
