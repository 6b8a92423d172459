/*
 * Builds a header row that shows an article's author. The constructor inflates the row's layout
 * into itself, binds the child views with ButterKnife, makes the whole row clickable through the
 * given listener and gives it a fixed id. bindData fills the avatar, name, summary and optional
 * label from an ArticleDetailInfo, then stores that object as the row's tag so the listener can
 * read it.
 */
package com.ixratia.boss.module.detail.article;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.ArticleDetailInfo;
import com.ixratia.boss.utils.ImageLoader;

public class ArticleHeaderAuthorView extends RelativeLayout {

    @BindView(R.id.iv_author_image)
    ImageView ivAuthorImage;
    @BindView(R.id.tv_author_name)
    TextView tvAuthorName;
    @BindView(R.id.tv_author_title)
    TextView tvAuthorTitle;
    @BindView(R.id.tv_author_info)
    TextView tvAuthorInfo;

    public ArticleHeaderAuthorView(Context context, View.OnClickListener listener) {
        super(context);
        // Must come before ButterKnife.bind, because binding looks up these inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_header_article_author, this);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
        setOnClickListener(listener);
        // The fixed id lets a listener shared with other views recognise a click on this row.
        setId(R.id.article_author);
    }

    public void bindData(ArticleDetailInfo detailInfo) {
        if (detailInfo == null) {
            return;
        }
        // Loads the author's avatar cropped to a circle.
        ImageLoader.instance().disCropCircle(getContext(), detailInfo.authorFace, ivAuthorImage);
        tvAuthorName.setText(detailInfo.author);
        tvAuthorInfo.setText(detailInfo.authorSummary);
        // The label row is shown only when the label is non-empty; otherwise its visibility is
        // left unchanged.
        if (!TextUtils.isEmpty(detailInfo.authorLabel)) {
            tvAuthorTitle.setVisibility(VISIBLE);
            tvAuthorTitle.setText(detailInfo.authorLabel);
        }
        // A click listener can read the bound ArticleDetailInfo back from the tag.
        setTag(detailInfo);
    }
}
