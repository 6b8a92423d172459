/*
 * Shows an article's author name and its publish time. The published_at string is converted to a
 * long by TimeFormatUtils and then formatted back into display text.
 */
package com.ixratia.boss.module.newsDetail.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.entity.ArticleDetail;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class AuthorHolder extends BaseViewHolder<ArticleDetail> {

  @BindView(R.id.article_author)
  TextView article_author;
  @BindView(R.id.article_time)
  TextView article_time;

  public AuthorHolder(Context context, ViewGroup parent) {
    super(context, R.layout.holder_author, parent);
  }

  @Override
  public void bind(ArticleDetail data, int position) {
    if (data != null) {
      // data.user must be non-null here, because only data itself is null-checked.
      article_author.setText(data.user.name);
      article_time.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(data.published_at)));
    }
  }
}
