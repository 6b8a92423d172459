/*
 * Renders an article search result. bind reads a SearchResultInfo.Article from the CommonItem,
 * fills the title, a small thumbnail and a description line, and tags the row with the article for
 * the click listener. The keyword set through updateKeyword is used only when the title is empty,
 * as the highlight term on that branch. Items of any other type leave the views untouched.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.search.SearchResultInfo;
import com.ixratia.boss.module.common.SearchContentHelper;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.widget.FakeBoldTextView;
import com.ixratia.boss.ui.widget.TagsView;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.TimeFormatUtils;

public class SearchNewsHolder extends BaseViewHolder<CommonItem> implements KeywordListener {
  @BindView(R.id.imageView)
  ImageView         imageView;
  @BindView(R.id.tv_title)
  FakeBoldTextView  tv_title;
  @BindView(R.id.tv_description)
  TextView          tv_description;
  @BindView(R.id.kaike_tag)
  TagsView          kaike_tag;
  /**
   * Starts empty so the highlight call has a non-null term before updateKeyword is first called.
   */
  private String    keyword = "";

  public SearchNewsHolder(ViewGroup parent, View.OnClickListener listener) {
    super(R.layout.item_search_hews, parent, listener);

  }

  @Override
  public void bind(CommonItem commonItem, int position) {
    Object object = commonItem.object;
    if (object instanceof SearchResultInfo.Article) {
      SearchResultInfo.Article articleItem = (SearchResultInfo.Article) object;
      String title = articleItem.widgetTitle;
      // A non-empty widgetTitle is highlighted by SearchContentHelper from the title alone; the
      // keyword branch runs only for a null or empty title.
      if (!TextUtils.isEmpty(title)) {
        SearchContentHelper.textHighlight(tv_title, title);
      } else {
        AndroidUtils.textHighlight(tv_title, articleItem.widgetTitle, keyword, "");
      }
      String user = articleItem.author;
      String time = TimeFormatUtils.getPublishedTime(articleItem.publishTime);
      itemView.setTag(articleItem);
      ImageLoader.instance().disImageSmall(itemView.getContext(), articleItem.widgetImage, imageView);
      // 课程标签显示
      if (articleItem.goodsId > 0) {
        kaike_tag.setVisibility(View.GONE);
        tv_description.setText(time);
      } else {
        kaike_tag.setVisibility(View.GONE);
        tv_description.setText(SearchContentHelper.convertSummary(user, time));
      }
    }
  }

  @Override
  public void updateKeyword(String keyword) {
    this.keyword = keyword;
  }
}
