/*
 * Builds the header of a news-flash detail screen and fills it from the detail and recommendation
 * entities. getNewsFlashHeader must run first: it inflates the layout and keeps the context and
 * child views in fields that setData and setRecommend then write to. setData shows the title, time
 * and text. When a source route exists, the text gets an appended icon and a tappable link, and
 * the route is kept as the text view's tag for the click handler to read. Once the big image
 * loads, it is resized to the screen width minus margins, keeping its aspect ratio.
 */
package com.ixratia.boss.module.tabHome.newsLatest.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.entity.NewsFlashDetailInfo;
import com.ixratia.boss.entity.NewsFlashDetailRecommendInfo;
import com.ixratia.boss.entity.RelateArticleInfo;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;
import com.ixratia.boss.ui.ImageShowActivity;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewsFlashHeader {

    private Context context;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private ImageView bigImageView;
    private View smallView;
    private ImageView smallImageView;
    private TextView smallTitleView;

    /**
     * Private, so instances come only from newInstance().
     */
    private NewsFlashHeader() {
    }

    public static NewsFlashHeader newInstance() {
        return new NewsFlashHeader();
    }


    /**
     * The container supplies only layout parameters; the view is not attached to it, so the caller
     * must add it.
     */
    public View getNewsFlashHeader(Context context, ViewGroup container) {
        this.context = context;
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_news_flash, container, false);
        titleView = headerView.findViewById(R.id.title);
        timeView = headerView.findViewById(R.id.time);
        contentView = headerView.findViewById(R.id.content);
        bigImageView = headerView.findViewById(R.id.big_img);
        smallView = headerView.findViewById(R.id.small);
        smallImageView = headerView.findViewById(R.id.small_img);
        smallTitleView = headerView.findViewById(R.id.small_title);
        return headerView;
    }

    /**
     * info must be non-null; if it has no related article, the row keeps the visibility it has in
     * the layout.
     */
    public void setRecommend(NewsFlashDetailRecommendInfo info, View.OnClickListener listener) {
        final RelateArticleInfo relateArticle = info.relateArticle;
        if (relateArticle == null) return;
        smallView.setVisibility(View.VISIBLE);
        if (StringUtils.notEmpty(relateArticle.widgetImage)) {
            smallImageView.setVisibility(View.VISIBLE);
            ImageLoader.instance().disCenterCrop(context, relateArticle.widgetImage, smallImageView);
        } else {
            smallImageView.setVisibility(View.GONE);
        }
        // An empty title hides its view, though the text is still set.
        smallTitleView.setVisibility(StringUtils.isEmpty(relateArticle.widgetTitle) ? View.GONE : View.VISIBLE);
        smallTitleView.setText(relateArticle.widgetTitle);
        smallView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Opens the related article, tagging the visit with the source value flashnews.
                ArticleDetailActivity.start(context, relateArticle.itemId, SensorInfo.onlySource("flashnews"));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    public void setData(NewsFlashDetailInfo info) {
        titleView.setText(info.widgetTitle);
        timeView.setText(TimeFormatUtils.getPublishedTime(info.publishTime));
        final String sourceUrlRoute = info.sourceUrlRoute;
        // Null or empty content becomes an empty string. Otherwise both "<br />" and "<br/>"
        // become newlines and a trailing space is added.
        String content = TextUtils.isEmpty(info.widgetContent) ? "" : info.widgetContent.replaceAll("<br />", "\n").replaceAll("<br/>", "\n") + " ";
        // The link is hidden when there is no source route, leaving the content as plain text.
        setContentWithLink(contentView, content, TextUtils.isEmpty(sourceUrlRoute), AndroidUtils.getString(R.string.link));
        // onLinkClick reads this tag from the text view that the span reports as clicked, so the
        // link routes to this value.
        contentView.setTag(info.sourceUrlRoute);
        if (!TextUtils.isEmpty(info.widgetImage)) {
            bigImageView.setVisibility(View.VISIBLE);
            loadBigImage(info.widgetImage);
            // Tapping the big image opens it in the full-screen image viewer.
            bigImageView.setOnClickListener(view -> {
                ImageShowActivity.start(context, info.widgetImage);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        } else {
            bigImageView.setVisibility(View.GONE);
        }
    }

    private void loadBigImage(String url) {
        // adjustBigImageSize is passed as the callback that receives the loaded drawable.
        ImageLoader.instance().disImageNewsFlash(bigImageView.getContext(), url, bigImageView, this::adjustBigImageSize);
    }

    private void adjustBigImageSize(Drawable drawable) {
        ViewGroup.LayoutParams params = bigImageView.getLayoutParams();
        // Width is the screen width minus 30dp; height keeps the drawable's ratio using integer
        // math. Example: a 1080px screen at density 3 gives 1080 - 90 = 990, and an 800x600
        // drawable then gives 990 * 600 / 800 = 742.
        params.width = ScreenUtils.getScreenWidth() - AndroidUtils.dp(30);
        params.height = params.width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        bigImageView.setLayoutParams(params);
    }

    /**
     * With hideLink true, empty content hides the view and other content is set as plain text.
     * Otherwise a two-character placeholder and the link text are appended; the placeholder is
     * drawn as an icon and the link text becomes tappable.
     */
    private void setContentWithLink(TextView contentView, String content, boolean hideLink, String linkString) {
        if (contentView == null) return;
        if (hideLink) {
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setText(content);
            }
            return;
        }
        String ss = content + "图片" + linkString;
        // Positions come from lastIndexOf, so the appended pieces are found even if the content
        // contains the same text. Example: 10 characters of content and a 4-character link give
        // imgStart 10, linkStart 12 and linkEnd 16.
        int imgStart = ss.lastIndexOf("图片");
        int linkStart = ss.lastIndexOf(linkString);
        int linkEnd = ss.length();

        // A transparent highlight keeps a tap on the link from tinting its background.
        contentView.setHighlightColor(AndroidUtils.getResources().getColor(android.R.color.transparent));

        SpannableString spanString = new SpannableString(ss);
        spanString.setSpan(new Clickable(this::onLinkClick), linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new NoUnderlineSpan(), linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new TextAppearanceSpan(KrApplication.getBaseApplication(), R.style.NewsFlashDetailHttpText), linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable d2 = AndroidUtils.getResources().getDrawable(R.drawable.ic_link);
        // An ImageSpan measures and draws with the drawable's bounds, so they are set to its
        // minimum size here.
        d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
        // Covers exactly the two placeholder characters.
        spanString.setSpan(new ImageSpanDrawer(d2), imgStart, imgStart + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        contentView.setText(spanString);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @SensorsDataInstrumented
    private void onLinkClick(View v) {
        String tag = (String) v.getTag();
        if (!TextUtils.isEmpty(tag)) {
            RouterUtils.router(context, tag);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @SuppressLint("ParcelCreator")
    private static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(AndroidUtils.getResources().getColor(R.color.C_4D7FD0));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Forwards a span click to the given listener, then records it for analytics.
     */
    private static class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        Clickable(View.OnClickListener editorClickListener) {
            listener = editorClickListener;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            listener.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    /**
     * Draws the icon centered vertically on the text line instead of aligned to the line's bottom.
     */
    private class ImageSpanDrawer extends ImageSpan {

        public ImageSpanDrawer(Drawable b) {
            super(b);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centers the icon on the midpoint of ascent and descent around baseline y. Example: y
            // 100, ascent -30 and descent 8 give (108 + 70) / 2 = 89. A 20px-tall drawable is then
            // shifted up 10 to 79, so it spans 79 to 99.
            int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
            // Saving and restoring keeps the translation from moving any later text drawing.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

}
