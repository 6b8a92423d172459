/*
 * Header row for a related topic on the article page. It inflates its layout into itself, binds an
 * image and two text fields, and fills them from a MonographicInfo. The item is kept as a tag so
 * the click listener given at construction can find it.
 */
package com.ixratia.boss.module.detail.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.MonographicInfo;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.TimeFormatUtils;

/**
 * 文章详情的相关专题（头布局）
 */
public class ArticleHeaderRelateMonographicView extends LinearLayout {
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_time)
    TextView tv_time;

    public ArticleHeaderRelateMonographicView(Context context, OnClickListener clickListener) {
        super(context);
        initView(context);
        setOnClickListener(clickListener);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_header_relate_monographic, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setId(R.id.relate_monographic);
        // Binding has to follow the inflate, since the fields are looked up among the inflated
        // children.
        ButterKnife.bind(this);
    }

    public void bindData(MonographicInfo item) {
        // A null item leaves the previous content and tag unchanged.
        if (item == null) return;
        setTag(R.id.relate_monographic,item);
        tv_title.setText(item.categoryTitle);
        String updateTime = TimeFormatUtils.getPublishedTime(item.publishTime);
        tv_time.setText(updateTime);
        ImageLoader.instance().disImageSmall(getContext(), item.categoryImage, iv_image);
    }
}
