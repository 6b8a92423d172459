/*
 * Shows one topic card: a topic icon and name, an article image, an optional publish time and an
 * article title. The two-argument constructor with a listener inflates the card layout, binds the
 * views through ButterKnife and sends clicks on the topic area, title and image to that listener.
 * bindData fills the views and stores tags that the listener can read back from the clicked view.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.ThemeWidgetInfo;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.TimeFormatUtils;

/**
 * description: 专题小部件
 */
public class ThemeWidgetView extends LinearLayout {

    @BindView(R.id.iv_theme_icon)
    ImageView iv_theme_icon;
    @BindView(R.id.tv_theme_name)
    TextView tv_theme_name;
    @BindView(R.id.iv_article_image)
    ImageView iv_article_image;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_article_name)
    TextView tv_article_name;
    @BindView(R.id.rl_theme)
    View rl_theme;

    /**
     * ButterKnife.bind must run after inflateLayout, because it looks up views inside the inflated
     * layout.
     */
    public ThemeWidgetView(Context context, OnClickListener onClickListener) {
        super(context);
        inflateLayout(context);
        ButterKnife.bind(this);

        rl_theme.setOnClickListener(onClickListener);
        tv_article_name.setOnClickListener(onClickListener);
        iv_article_image.setOnClickListener(onClickListener);
    }

    /**
     * These constructors neither inflate the layout nor bind the views, so the fields stay null.
     */
    public ThemeWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void inflateLayout(Context context) {
        AndroidUtils.inflate(context, R.layout.view_theme_widget, this, true);
        // Gives this view a fixed 300 dp width, wrap-content height and a 12 dp right margin.
        LayoutParams params = new LayoutParams(AndroidUtils.dp(300), LayoutParams.WRAP_CONTENT);
        params.rightMargin = AndroidUtils.dp(12);
        setLayoutParams(params);
        setOrientation(VERTICAL);
    }

    /**
     * A null widget hides the card.
     */
    public void bindData(ThemeWidgetInfo widget) {
        if (widget == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ImageLoader.instance().disImage(getContext(), widget.catagoryImage, iv_theme_icon);
        tv_theme_name.setText(widget.catagoryTitle);
        ImageLoader.instance().disImageLarge(getContext(), widget.widgetImage, iv_article_image, 17);
        // When the formatted publish time is empty, the time label is hidden.
        String date = TimeFormatUtils.getFeedThemePublish(widget.publishTime);
        if (StringUtils.isEmpty(date)) {
            tv_time.setVisibility(GONE);
        } else {
            tv_time.setVisibility(VISIBLE);
            tv_time.setText(date);
        }
        tv_article_name.setText(widget.widgetTitle);
        // The title and image carry the article route under the key R.id.tv_article_name, while
        // the topic area carries the whole widget under R.id.rl_theme. A click handler therefore
        // reads the tag whose key matches the clicked view.
        tv_article_name.setTag(R.id.tv_article_name, widget.widgetRoute);
        iv_article_image.setTag(R.id.tv_article_name, widget.widgetRoute);
        rl_theme.setTag(R.id.rl_theme, widget);

    }


}
