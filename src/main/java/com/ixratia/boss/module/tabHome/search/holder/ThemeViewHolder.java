/*
 * Renders a theme search result. bind takes a SearchResultInfo.Theme from the CommonItem,
 * highlights its title, shows the published time as the summary and tags the row with the theme
 * for the click listener. The keyword from updateKeyword feeds only the empty-title branch, and
 * non-theme items leave the row as it was.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.search.SearchResultInfo;
import com.ixratia.boss.module.common.SearchContentHelper;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.TimeFormatUtils;

public class ThemeViewHolder extends BaseViewHolder<CommonItem> implements KeywordListener {
  @BindView(R.id.title)
  TextView mTitleView;

  @BindView(R.id.summary)
  TextView mSummaryView;
  private String keyword = "";

  public ThemeViewHolder(ViewGroup parent,View.OnClickListener listener) {
    super(R.layout.item_search_theme, parent,listener);

  }

  @Override
  public void bind(CommonItem commonItem, int position) {
    Object object = commonItem.object;
    if (object instanceof SearchResultInfo.Theme) {
      SearchResultInfo.Theme themeItem = (SearchResultInfo.Theme) object;
      String title = themeItem.widgetTitle;
      // A non-empty title goes through SearchContentHelper without the keyword; the AndroidUtils
      // branch runs only when widgetTitle is null or empty.
      if (!TextUtils.isEmpty(title)) {
        SearchContentHelper.textHighlight(mTitleView, title);
      }else {
        AndroidUtils.textHighlight(mTitleView, themeItem.widgetTitle, keyword, "");
      }
      String time = TimeFormatUtils.getPublishedTime(themeItem.publishTime);
      mSummaryView.setText(time);
      itemView.setTag(themeItem);
    }
  }

  @Override
  public void updateKeyword(String keyword) {
    this.keyword = keyword;
  }
}
