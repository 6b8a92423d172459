/*
 * Shows a mixed search list in the refresh/load-more base adapter, choosing a view holder from
 * each CommonItem's type. The current keyword is handed to holders that implement KeywordListener
 * just before the base bind. The keyword arrives with setList or updateKeyWord. Article feed
 * holders bypass the keyword and the base bind and are bound directly with the item's object.
 * updateFollowStatus flips the follow flag on the first matching author and redraws the list.
 */
package com.ixratia.boss.module.tabHome.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.search.SearchResultInfo;
import com.ixratia.boss.module.common.templateholder.ArticleFeedBigHolder;
import com.ixratia.boss.module.common.templateholder.ArticleFeedSmallHolder;
import com.ixratia.boss.module.common.templateholder.ArticleFeedSmallThreeHolder;
import com.ixratia.boss.module.tabHome.search.holder.FooterViewHolder;
import com.ixratia.boss.module.tabHome.search.holder.HeaderViewHolder;
import com.ixratia.boss.module.tabHome.search.holder.HeaderViewHolder2;
import com.ixratia.boss.module.tabHome.search.holder.KeywordListener;
import com.ixratia.boss.module.tabHome.search.holder.MonographicViewHolder;
import com.ixratia.boss.module.tabHome.search.holder.NewsFlashViewHolder;
import com.ixratia.boss.module.tabHome.search.holder.PostViewHolder;
import com.ixratia.boss.module.tabHome.search.holder.SearchEmptyViewHolder;
import com.ixratia.boss.module.tabHome.search.holder.ThemeViewHolder;
import com.ixratia.boss.module.tabHome.search.holder.UserViewHolder;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.LineHolder;
import com.ixratia.boss.utils.StringUtils;

import java.util.List;

class SearchListAdapter extends BaseRefreshLoadMoreAdapter<CommonItem> {

    private View.OnClickListener clickListener;
    /**
     * Starts as "" so holders get a keyword before any setList; setList and updateKeyWord replace
     * it with whatever value they are given.
     */
    private String keyword = "";

    SearchListAdapter(Context context, View.OnClickListener clickListener) {
        super(context, true);
        this.clickListener = clickListener;
    }

    public void setList(List<CommonItem> list, String keyword) {
        // Stored before the list is handed to the base, so any bind caused by the new list reads
        // the new keyword.
        this.keyword = keyword;
        super.setList(list);
    }

    void resetToLoading() {
        // Items are cleared first, so the loading state is shown over an empty list.
        clear();
        onShowLoading();
    }

    @Override
    protected int getItemType(int position) {
        // Only positions inside mList use the item's own type; the row at mList.size() and any
        // others get the base type.
        if (mList != null && position >= 0 && position < mList.size()) {
            return mList.get(position).type;
        }
        return super.getItemType(position);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Types 13 and 14 share the small feed holder. Type 10, like any type not listed, gets
        // FooterViewHolder, so an unknown type renders as a footer.
        switch (viewType) {
            case 1:
                return new HeaderViewHolder(parent, clickListener);
            case 12:
                return new SearchEmptyViewHolder(parent, clickListener);
            case 2:
                return new PostViewHolder(parent, clickListener);
            case 3:
                return new NewsFlashViewHolder(parent, clickListener);
            case 7:
                return new ThemeViewHolder(parent, clickListener);
            case 9:
                return new UserViewHolder(parent, clickListener);
            case 6:
                return new MonographicViewHolder(parent, clickListener);
            case 18:
                return new LineHolder(context, parent);
            case 13:
            case 14:
                return new ArticleFeedSmallHolder(parent, clickListener, 1);
            case 15:
                return new ArticleFeedSmallThreeHolder(parent, clickListener);
            case 16:
                return new ArticleFeedBigHolder(parent, clickListener);
            case 17:
                return new HeaderViewHolder2(parent, clickListener);
            case 10:
                return new FooterViewHolder(parent, clickListener);
            default:
                return new FooterViewHolder(parent, clickListener);
        }
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Feed holders are bound from getItemInfo(position).object and the position alone, with no
        // keyword update and no base bind.
        if (holder instanceof ArticleFeedSmallHolder || holder instanceof ArticleFeedSmallThreeHolder || holder instanceof ArticleFeedBigHolder) {
            holder.bind(getItemInfo(position).object, position);
        } else {
            if (holder instanceof KeywordListener) {
                ((KeywordListener) holder).updateKeyword(keyword);
            }
            super.onBindItemViewHolder(holder, position);
        }
    }

    @Override
    protected int getDataCount() {
        // Null or empty mList reports zero data rows.
        if (StringUtils.isEmpty(mList)) {
            return 0;
        } else {
            // The footer row after the items is added by the base adapter.
            return mList.size();
        }
    }

    /**
     * Ids are compared as strings, so "42" matches a numeric authorId of 42. Only the first
     * matching author changes, with true becoming 1 and false 0. The whole list is redrawn on a
     * match, and nothing is redrawn when no author matches.
     */
    public void updateFollowStatus(String authorId, boolean status) {
        if (StringUtils.isEmpty(authorId)) {
            return;
        }
        CommonItem item = null;
        for (int i = 0; i < mList.size(); i++) {
            item = mList.get(i);
            if (item.object instanceof SearchResultInfo.Author) {
                SearchResultInfo.Author object = (SearchResultInfo.Author) item.object;
                if (authorId.equals(String.valueOf(object.authorId))) {
                    object.setHasFollow(status ? 1 : 0);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void updateKeyWord(String keyWord) {
        // No redraw happens here; holders see the new keyword at their next bind.
        this.keyword = keyWord;
    }
}
