/*
 * Binds a news-flash search result: a highlighted title, or blank text when the title is empty,
 * plus the formatted publish time. The row is tagged with the item id rather than the Newsflash
 * object.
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
import com.ixratia.boss.utils.TimeFormatUtils;

/**
 * 快讯
 */
public class NewsFlashViewHolder extends BaseViewHolder<CommonItem> implements KeywordListener {

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.time)
    TextView mTimeView;

    private String keyword = "";

    public NewsFlashViewHolder(ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.item_search_newsflash, parent, listener);
    }

    @Override
    public void bind(CommonItem kind, int position) {
        Object object = kind.object;
        // Items whose object is not a Newsflash leave both views as they were.
        if (object instanceof SearchResultInfo.Newsflash) {
            SearchResultInfo.Newsflash newsFlash = ((SearchResultInfo.Newsflash) object);
            String widgetTitle = newsFlash.widgetTitle;
            if (!TextUtils.isEmpty(widgetTitle)) {
                SearchContentHelper.textHighlight(mTitleView, widgetTitle);
            } else {
                // Setting empty text explicitly keeps a reused row from showing the previous
                // item's title.
                mTitleView.setText("");
            }
            mTimeView.setText(TimeFormatUtils.getPublishedTime(newsFlash.publishTime));
            // Code that reads this row's tag receives itemId, not the Newsflash object.
            itemView.setTag(newsFlash.itemId);
        }
    }

    @Override
    public void updateKeyword(String keyword) {
        this.keyword = keyword;
    }
}
