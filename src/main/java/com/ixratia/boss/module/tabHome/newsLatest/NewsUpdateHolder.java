/*
 * Binds one NewsUpdate into a list row laid out like the news-flash row, but reads fields straight
 * from the entity and adds a tag flow layout. bind refreshes every view from the item.
 * bindPayloads handles only the expand payload, fading the body in or hiding it and switching the
 * tag row along with it. The expanded state comes from item.isOpen, which this class reads but
 * never writes. Taps go to the inherited clickListener. bindSourceLink appends the item's link
 * title as a styled clickable trailer that passes the stored news URL to WebActivity.start.
 */
package com.ixratia.boss.module.tabHome.newsLatest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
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
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.entity.NewsUpdate;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.widget.FlowLayout;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

class NewsUpdateHolder extends BaseViewHolder<NewsUpdate> {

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
    TextView item_news_up_share;
    @BindView(R.id.tv_comment)
    TextView tv_comment;

    /**
     * The tag row is shown only through an expand payload; bind hides it and empties it, and this
     * class adds no child views to it.
     */
    @BindView(R.id.item_news_up_tags_fl)
    FlowLayout item_news_up_tags_fl;

    /**
     * Item from the last bind that passed the null check; returned by getData.
     */
    private NewsUpdate data;
    public static final String EXPAND_PAYLOAD = "item_expand";

    /**
     * Context, layout, parent and listener go to the base constructor; bind then uses the
     * inherited clickListener field for every tap.
     */
    NewsUpdateHolder(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(context, R.layout.item_news_update, parent, onClickListener, false);
    }

    /**
     * Same partial refresh as the flash row, except that the tag row also follows isOpen,
     * switching without animation.
     */
    @Override
    public void bindPayloads(NewsUpdate item, @NonNull List<Object> payloads, int position) {
        // A null item leaves the row as it was last bound.
        if (item == null) return;
        for (Object tag : payloads) {
            if (tag.toString().equals(EXPAND_PAYLOAD)) {
                // Cancels a fade still running from an earlier toggle before the new state is
                // applied.
                item_news_up_content.clearAnimation();
                item_news_up_open.setChecked(item.isOpen);
                item_news_up_open.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isOpen ?
                        R.drawable.ic_arrow_up : R.drawable.ic_arrow_down, 0);
                item_news_up_open.setText(item.isOpen ? "收起" : "展开");
                if (!item.isOpen) {
                    item_news_up_content.setVisibility(View.GONE);
                } else {
                    // A 200 ms fade from alpha 0; the body becomes VISIBLE at animation start, so
                    // it never shows at full opacity before fading in.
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
                item_news_up_tags_fl.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Full refresh from the item; both sides of each visibility choice are set because the views
     * are reused across items.
     */
    @Override
    public void bind(NewsUpdate item, int position) {
        if (item == null) return;
        data = item;
        // Only the item id is tagged; this bind sets no comment text.
        tv_comment.setTag(data.id);
        tv_comment.setOnClickListener(clickListener);
        item_news_up_open.setChecked(item.isOpen);
        item_news_up_open.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isOpen ?
                R.drawable.ic_arrow_up : R.drawable.ic_arrow_down, 0);
        item_news_up_open.setText(item.isOpen ? "收起" : "展开");
        item_news_up_time.setText(TimeFormatUtils.ts2HHmmForS2S(item.published_at));
        // A pin of 0 keeps the title dark; any other value paints it red.
        item_news_up_title.setTextColor(AndroidUtils.getColor(item.pin == 0 ? R.color.color_262626 : R.color.c_F95355));
        item_news_up_content.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
        // When isOpen makes the tag row visible, the check below empties and hides it again. After
        // bind the tag row is therefore always gone, and only an expand payload shows it again.
        item_news_up_tags_fl.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
        item_news_up_share.setTag(item);
        item_news_up_share.setOnClickListener(clickListener);
        if (item_news_up_tags_fl.getVisibility() == View.VISIBLE) {
            //标签区清空并隐藏
            item_news_up_tags_fl.removeAllViews();
            item_news_up_tags_fl.setVisibility(View.GONE);
        }
        // The post is tagged even when null, so the listener reads null for rows without a related
        // post.
        item_news_up_brief_ll.setTag(item.post);
        if (item.post != null) {
            item_news_up_brief_ll.setVisibility(View.VISIBLE);
            item_news_up_brief.setText(item.post.title);
            ImageLoader.instance().disCenterCrop(item_news_up_img.getContext(), item.post.cover, item_news_up_img);
            item_news_up_brief_ll.setOnClickListener(clickListener);
        } else {
            item_news_up_brief_ll.setVisibility(View.GONE);
        }
        // A cover shows the large image, hides the related-post row and removes the title's click
        // listener. Without a cover, the title is clickable and the big image is hidden.
        if (TextUtils.isEmpty(item.cover)) {
            item_news_up_big_img.setVisibility(View.GONE);
            item_news_up_title.setOnClickListener(clickListener);
        } else {
            item_news_up_brief_ll.setVisibility(View.GONE);
            item_news_up_big_img.setTag(R.id.item_news_up_big_img, item.cover);
            item_news_up_big_img.setVisibility(View.VISIBLE);
            ImageLoader.instance().disCropRound(item_news_up_big_img.getContext(), item.cover, item_news_up_big_img, true);
            item_news_up_big_img.setOnClickListener(clickListener);
            item_news_up_title.setOnClickListener(null);
        }
        item_news_up_title.setText(item.title);
        // news_url under this key is what the span click handler reads; the plain setTag(this)
        // below uses a separate slot.
        item_news_up_content.setTag(R.id.item_news_up_content, item.news_url);
        String des = "";
        if (!TextUtils.isEmpty(item.description)) {
            //将HTML换行标签替换为换行符
            des = item.description.replaceAll("<br />", "\n").replaceAll("<br/>", "\n");
        } else {
            des = "";
        }

        // The toggle is hidden when the description is empty.
        item_news_up_open.setVisibility(TextUtils.isEmpty(des) ? View.GONE : View.VISIBLE);

        // An empty news_url_title means plain text; no separator is appended before the trailer
        // here, unlike the flash row.
        bindSourceLink(item_news_up_content, des, TextUtils.isEmpty(item.news_url_title), item.news_url_title);
        item_news_up_content.setTag(this);
        item_news_up_title.setTag(this);
        item_news_up_open.setTag(this);

        item_news_up_content.setOnClickListener(clickListener);
        item_news_up_open.setOnClickListener(clickListener);
    }

    //绑定原文链接
    private void bindSourceLink(final TextView sourceLinkView, String description, boolean isTrue, String link) {
        if (sourceLinkView == null) {
            return;
        }

        // isTrue means the link title is empty, and the description is then shown with no trailer.
        if (isTrue) {
            sourceLinkView.setText(description);
            return;
        }

        // The link title itself is the visible trailer, and lastIndexOf finds the copy at the end.
        // A 10-character description with a 4-character title gives 14 characters, with spans from
        // 10 to 14.
        String sourceLink = link;
        String content = description + sourceLink;
        int linkStart = content.lastIndexOf(sourceLink);//链接文字的起始位置
        int linkEnd = content.length();
        // A transparent highlight keeps LinkMovementMethod from painting a background over the
        // span while it is pressed.
        sourceLinkView.setHighlightColor(AndroidUtils.getResources().getColor(android.R.color.transparent));
        SpannableString spannableString = new SpannableString(content);
        // Reads news_url from the view at tap time. An empty URL only records the click event;
        // otherwise the URL goes to WebActivity.start.
        spannableString.setSpan(new Clickable(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String url = (String) v.getTag(R.id.item_news_up_content);
                if (TextUtils.isEmpty(url)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                WebActivity.start(context, url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }), linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The whole trailer is colored without underline, and the TextAppearanceSpan then applies
        // the NewsUpDateHttpText style to the same range.
        spannableString.setSpan(new NoUnderlineSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(KrApplication.getBaseApplication(), R.style.NewsUpDateHttpText), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sourceLinkView.setText(spannableString);
        // Needed for taps on the text to reach the ClickableSpan.
        sourceLinkView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Null until the first bind with a non-null item.
     */
    public NewsUpdate getData() {
        return data;
    }

    //下划线去掉
    @SuppressLint("ParcelCreator")
    private static class NoUnderlineSpan extends UnderlineSpan {
        /**
         * Paints the link text c_4285F4 and turns underlining off, so no underline is drawn
         * despite the base class.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(AndroidUtils.getResources().getColor(R.color.c_4285F4));
            ds.setUnderlineText(false);
        }
    }

    //把点击转交给传入的监听器
    private static class Clickable extends ClickableSpan implements View.OnClickListener {
        /**
         * Every tap on the span is forwarded to this listener, and the tap is then recorded with
         * SensorsDataAutoTrackHelper.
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
