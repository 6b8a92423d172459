/*
 * Shows an article header: the title text and the cover image, loaded center-cropped through the
 * shared ImageLoader.
 */
package com.ixratia.boss.module.newsDetail.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.ArticleDetail;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class ImageTitleHolder extends BaseViewHolder<ArticleDetail> {

  @BindView(R.id.iv_article_cover)
  ImageView iv_article_cover;
  @BindView(R.id.tv_article_title)
  TextView tv_article_title;

  public ImageTitleHolder(Context context, ViewGroup parent) {
    super(context, R.layout.holder_image_title, parent);
  }

  @Override
  public void bind(ArticleDetail data, int position) {
    // A null article is skipped and nothing is cleared, so the views keep whatever they showed
    // before.
    if (data != null) {
      tv_article_title.setText(data.title);
      ImageLoader.instance().disCenterCrop(context, data.cover, iv_article_cover);
    }
  }
}
