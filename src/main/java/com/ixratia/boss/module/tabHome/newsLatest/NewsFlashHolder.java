/*
 * Binds one news-flash entry into a list row: a FeedNewsUpdateInfo whose template material holds
 * the NewsUpdateInfo that supplies every value shown. bind refreshes every view from the item:
 * time, red highlight, comment count, related-article row or large image, and a collapsible body
 * that ends in a tappable source link. bindPayloads reacts only to the expand payload and switches
 * the body between hidden and a short fade-in. The expanded state lives in info.isOpen, which this
 * class reads but never writes. One outside listener gets every tap and reads the tags set on the
 * tapped views.
 */
package com.ixratia.boss.module.tabHome.newsLatest;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.FeedNewsUpdateInfo;
import com.ixratia.boss.entity.NewsUpdateInfo;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CenteredImageSpan;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class NewsFlashHolder extends BaseViewHolder<FeedNewsUpdateInfo> {


    @BindView(R.id.item_news_up_time)
    TextView item_news_up_time;
    @BindView(R.id.item_news_up_title)
    TextView item_news_up_title;
    @BindView(R.id.item_news_up_content)
    TextView item_news_up_content;
    @BindView(R.id.item_news_up_brief_ll)
    ViewGroup item_news_up_brief_ll;
    @BindView(R.id.item_news_up_img)
    ImageView item_news_up_img;
    @BindView(R.id.item_news_up_brief)
    TextView item_news_up_brief;
    @BindView(R.id.item_news_up_big_img)
    ImageView item_news_up_big_img;
    @BindView(R.id.item_news_up_open)
    CheckBox item_news_up_open;
    @BindView(R.id.item_news_up_share)
    View item_news_up_share;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.v_radio)
    View v_radio;

    /**
     * Single listener for every tappable child: bind wires it to the comment count, share,
     * related-article row, big image, title, body and toggle. The tags set beside each call are
     * what it can read to tell the taps apart.
     */
    public View.OnClickListener clickListener2;
    /**
     * Item from the last bind that passed the null guard; getData returns it, and views tagged
     * with this holder give the listener a way back to it.
     */
    private FeedNewsUpdateInfo data;
    /**
     * Compared against each payload's toString() in bindPayloads; any other payload is ignored.
     */
    public static final String EXPAND_PAYLOAD = "item_expand";

    /**
     * The base class inflates holder_news_flash into parent; the listener is kept for bind to hand
     * out.
     */
    public NewsFlashHolder(ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.holder_news_flash, parent);
        this.clickListener2 = onClickListener;
    }

    /**
     * Partial refresh: for each expand payload it syncs the toggle's checked state, arrow and
     * label with info.isOpen, then hides the body at once or fades it in. isOpen must already hold
     * the new state when the payload arrives.
     */
    @Override
    public void bindPayloads(FeedNewsUpdateInfo item, @NonNull List<Object> payloads, int position) {
        // Rows without template material keep whatever they showed from their last bind.
        if (item == null || item.templateMaterial == null) return;
        NewsUpdateInfo info = item.getTemplateMaterial();
        for (Object tag : payloads) {
            if (tag.toString().equals(EXPAND_PAYLOAD)) {
                // Cancels a fade still running from an earlier toggle before the new state is
                // applied.
                item_news_up_content.clearAnimation();
                item_news_up_open.setChecked(info.isOpen);
                item_news_up_open.setCompoundDrawablesWithIntrinsicBounds(0, 0, info.isOpen ?
                        R.drawable.ic_arrow_up : R.drawable.ic_arrow_down, 0);
                item_news_up_open.setText(info.isOpen ? "收起" : "展开");
                if (!info.isOpen) {
                    item_news_up_content.setVisibility(View.GONE);
                } else {
                    // Fades alpha from 0 to 1 over 200 ms; the body is made VISIBLE in
                    // onAnimationStart, so it first appears at alpha 0 rather than fully opaque.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(200);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation animation) {
                            item_news_up_content.setVisibility(View.VISIBLE);
                        }

                        @Override public void onAnimationEnd(Animation animation) {

                        }

                        @Override public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    item_news_up_content.startAnimation(alphaAnimation);
                }
            }
        }
    }

    /**
     * Full refresh from the item; both sides of each visibility and color choice are set because
     * the same views are reused for other items.
     */
    @Override
    public void bind(FeedNewsUpdateInfo item, int position) {
        // On this early return data is not updated, so getData still returns the previously bound
        // item.
        if (item == null || item.templateMaterial == null) return;
        NewsUpdateInfo info = item.getTemplateMaterial();
        data = item;
        // The comment count carries the item id as its plain tag and the adapter position under
        // the item_position key, so the listener can read both.
        tv_comment.setTag(data.itemId);
        tv_comment.setTag(R.id.item_position, position);
        // A count of 0 shows empty text instead of "0"; a count of 12 shows "12".
        tv_comment.setText(info.statComment != 0 ? info.statComment + "" : "");
        tv_comment.setOnClickListener(clickListener2);
        // hasRed equal to 1 turns time and title red, gives the time a background drawable and
        // activates v_radio; any other value restores the plain colors and a white time
        // background.
        if (info.hasRed == 1) {
            item_news_up_time.setTextColor(AndroidUtils.getColor(R.color.c_EF2A1B));
            item_news_up_time.setBackground(AndroidUtils.getDrawable(R.drawable.bg_new_flash_time));
            v_radio.setActivated(true);
            item_news_up_title.setTextColor(AndroidUtils.getColor(R.color.c_EF2A1B));
        } else {
            item_news_up_time.setTextColor(AndroidUtils.getColor(R.color.C_262626_40));
            item_news_up_time.setBackgroundColor(AndroidUtils.getColor(R.color.C_FFFFFF));
            v_radio.setActivated(false);
            item_news_up_title.setTextColor(AndroidUtils.getColor(R.color.C_262626));
        }
        // Toggle state, arrow and label follow isOpen exactly as in bindPayloads.
        item_news_up_open.setChecked(info.isOpen);
        item_news_up_open.setCompoundDrawablesWithIntrinsicBounds(0, 0, info.isOpen ?
                R.drawable.ic_arrow_up : R.drawable.ic_arrow_down, 0);
        item_news_up_open.setText(info.isOpen ? "收起" : "展开");
        item_news_up_time.setText(TimeFormatUtils.ts2HHmmForS2S(info.publishTime));
        item_news_up_content.setVisibility(info.isOpen ? View.VISIBLE : View.GONE);
        item_news_up_share.setTag(info);
        item_news_up_share.setOnClickListener(clickListener2);
        // The related article's route goes into a keyed tag on the row for the listener, and its
        // thumbnail is loaded through ImageLoader.
        if (info.relevantArticle != null) {
            item_news_up_brief_ll.setVisibility(View.VISIBLE);
            item_news_up_brief_ll.setTag(R.id.item_news_up_brief_ll, info.relevantArticle.route);
            item_news_up_brief.setText(info.relevantArticle.widgetTitle);
            ImageLoader.instance().disImageLeftRadio(item_news_up_img.getContext(), info.relevantArticle.widgetImage, item_news_up_img);
            item_news_up_brief_ll.setOnClickListener(clickListener2);
        } else {
            item_news_up_brief_ll.setVisibility(View.GONE);
        }
        // A non-empty widgetImage shows the large image and hides the related-article row even
        // when relevantArticle is set, so the large image takes precedence. Its URL is kept in a
        // keyed tag, and the title is clickable in both cases.
        if (TextUtils.isEmpty(info.widgetImage)) {
            item_news_up_big_img.setVisibility(View.GONE);
            item_news_up_title.setOnClickListener(clickListener2);
        } else {
            item_news_up_brief_ll.setVisibility(View.GONE);
            item_news_up_big_img.setTag(R.id.item_news_up_big_img, info.widgetImage);
            item_news_up_big_img.setVisibility(View.VISIBLE);
            ImageLoader.instance().disImageLarge(item_news_up_big_img.getContext(), info.widgetImage, item_news_up_big_img);
            item_news_up_big_img.setOnClickListener(clickListener2);
            item_news_up_title.setOnClickListener(clickListener2);
        }
        item_news_up_title.setText(info.widgetTitle);
        // The span click handler in bindSourceLink reads this route back from the same view; it
        // survives the setTag(this) below because keyed and plain tags are separate slots.
        item_news_up_content.setTag(R.id.item_news_up_content, info.sourceUrlRoute);
        String des = "";
        // Both the spaced and unspaced br forms become newlines; all other text is kept as it is.
        if (!TextUtils.isEmpty(info.widgetContent)) {
            //将HTML换行标签替换为换行符
            des = info.widgetContent.replaceAll("<br />", "\n").replaceAll("<br/>", "\n");
        } else {
            des = "";
        }

        // The expand toggle is hidden when the description is empty.
        item_news_up_open.setVisibility(TextUtils.isEmpty(des) ? View.GONE : View.VISIBLE);
        // Two spaces separate the description from the link trailer; they are appended even when
        // no link follows.
        bindSourceLink(item_news_up_content, des + "  ", info.sourceUrlRoute);
        // Body, title and toggle carry the holder as their plain tag so the shared listener can
        // reach getData().
        item_news_up_content.setTag(this);
        item_news_up_title.setTag(this);
        item_news_up_open.setTag(this);
        item_news_up_content.setOnClickListener(clickListener2);
        item_news_up_open.setOnClickListener(clickListener2);
    }

    //绑定原文链接
    private void bindSourceLink(final TextView sourceLinkView, String description, String link) {
        if (sourceLinkView == null) {
            return;
        }

        // Without a route the description is shown as plain text with no link trailer.
        if (StringUtils.isEmpty(link)) {
            sourceLinkView.setText(description);
            return;
        }

        // The first three characters are a placeholder covered by the icon span; the rest is the
        // visible link text.
        String sourceLink = "img 原文链接";
        String content = description + sourceLink;
        // content always ends with sourceLink, so linkStart is content.length() minus 8. For
        // example, a 5-character description gives linkStart 5 and linkEnd 13.
        int linkStart = content.lastIndexOf(sourceLink);//链接文字的起始位置
        int linkEnd = content.length();
        // A transparent highlight stops LinkMovementMethod from painting a colored background over
        // the span while it is pressed.
        sourceLinkView.setHighlightColor(AndroidUtils.getResources().getColor(android.R.color.transparent));
        SpannableString spannableString = new SpannableString(content);
        // The whole trailer, icon included, is clickable. The handler reads the route from the
        // view's keyed tag at tap time and passes it to RouterUtils.router.
        spannableString.setSpan(new Clickable(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String url = (String) v.getTag(R.id.item_news_up_content);
                RouterUtils.router(v.getContext(), url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }), linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Color without underline starts after the icon placeholder; in the example above it
        // covers 8 to 13.
        spannableString.setSpan(new NoUnderlineSpan(), linkStart + 3, linkEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // A drawable starts with empty bounds, so the icon gets its intrinsic size here or it
        // would draw nothing.
        Drawable drawable = sourceLinkView.getContext().getResources().getDrawable(R.drawable.ic_link_blue);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The icon span covers the three placeholder characters, 5 to 8 in the example.
        spannableString.setSpan(new CenteredImageSpan(drawable), linkStart, linkStart + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sourceLinkView.setText(spannableString);
        // LinkMovementMethod is what delivers taps on the text to the ClickableSpan.
        sourceLinkView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Null until the first bind whose item has template material.
     */
    public FeedNewsUpdateInfo getData() {
        return data;
    }

    //下划线去掉
    @SuppressLint("ParcelCreator")
    private static class NoUnderlineSpan extends UnderlineSpan {
        /**
         * Used only for its draw state: paints the trailer in C_4D7FD0 with underlining turned
         * off.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(AndroidUtils.getResources().getColor(R.color.C_4D7FD0));
            ds.setUnderlineText(false);
        }
    }

    //把点击转交给传入的监听器
    private static class Clickable extends ClickableSpan implements View.OnClickListener {
        /**
         * Every tap on the span is forwarded to this listener, and the same view is then recorded
         * with SensorsDataAutoTrackHelper.
         */
        private final View.OnClickListener mListener;

        Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            mListener.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }
}
