/*
 * Shows search results for one keyword in the refresh/load-more base adapter, with holders chosen
 * by each CommonItem's type. Non-feed holders that implement KeywordListener get the keyword just
 * before the base bind, and article feed holders are bound directly with their item object. When
 * showHeader is set, setList puts a sort row in front of real results before passing the list to
 * the base. updateFollowStatus flips the follow flag on the first matching author and redraws.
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
import com.ixratia.boss.module.tabHome.search.holder.HeaderViewHolder2;
import com.ixratia.boss.module.tabHome.search.holder.KeywordListener;
import com.ixratia.boss.module.tabHome.search.holder.MonographicViewHolder;
import com.ixratia.boss.module.tabHome.search.holder.NewsFlashViewHolder;
import com.ixratia.boss.module.tabHome.search.holder.PostViewHolder;
import com.ixratia.boss.module.tabHome.search.holder.SearchEmptyViewHolder;
import com.ixratia.boss.module.tabHome.search.holder.SearchNewsHolder;
import com.ixratia.boss.module.tabHome.search.holder.SortViewHolder;
import com.ixratia.boss.module.tabHome.search.holder.ThemeViewHolder;
import com.ixratia.boss.module.tabHome.search.holder.UserViewHolder;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.LineHolder;
import com.ixratia.boss.utils.StringUtils;

import java.util.List;

class SearchResultAdapter extends BaseRefreshLoadMoreAdapter<CommonItem> {

    private View.OnClickListener clickListener;
    /**
     * Set by the constructor and replaced only by updateKeyWord; it is passed to holders exactly
     * as given, including null.
     */
    private String keyword;
    /**
     * Fixed for the adapter's life and read only in setList.
     */
    private boolean showHeader;

    SearchResultAdapter(Context context, View.OnClickListener clickListener, String keyword, boolean showHeader) {
        super(context, true);
        this.clickListener = clickListener;
        this.keyword = keyword;
        this.showHeader = showHeader;
    }

    @Override
    protected int getItemType(int position) {
        // Positions outside mList fall back to the base type, so rows the base adapter adds
        // keep their own types.
        if (mList != null && position >= 0 && position < mList.size()) {
            return mList.get(position).type;
        }
        return super.getItemType(position);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The map differs from SearchListAdapter: type 2 uses SearchNewsHolder and type 11 the
        // sort row. Types 1, 10 and any unlisted type fall to PostViewHolder, so an unknown type
        // renders as a post.
        switch (viewType) {
            case 12:
                return new SearchEmptyViewHolder(parent, clickListener);
            case 11:
                return new SortViewHolder(parent, clickListener);
            case 2:
                return new SearchNewsHolder(parent, clickListener);
            case 3:
                return new NewsFlashViewHolder(parent, clickListener);
            case 7:
                return new ThemeViewHolder(parent, clickListener);
            case 9:
                return new UserViewHolder(parent, clickListener);
            case 6:
                return new MonographicViewHolder(parent, clickListener);
            case 17:
                return new HeaderViewHolder2(parent, clickListener);
            // Both small feed types share one holder built with the same third argument.
            case 13:
            case 14:
                return new ArticleFeedSmallHolder(parent, clickListener, 1);
            case 15:
                return new ArticleFeedSmallThreeHolder(parent, clickListener);
            case 16:
                return new ArticleFeedBigHolder(parent, clickListener);
            case 18:
                return new LineHolder(context, parent);
            default:
                return new PostViewHolder(parent, clickListener);
        }
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Feed holders are bound from the item's object and position alone, skipping the keyword
        // and the base bind.
        if (holder instanceof ArticleFeedSmallHolder || holder instanceof ArticleFeedSmallThreeHolder || holder instanceof ArticleFeedBigHolder) {
            holder.bind(getItemInfo(position).object, position);
        } else {
            if (holder instanceof KeywordListener) {
                ((KeywordListener) holder).updateKeyword(keyword);
            }
            super.onBindItemViewHolder(holder, position);
        }
    }

    /**
     * With showHeader, a result list is headed by the sort row (type 11); the empty result (type
     * 12 first) has none.
     */
    @Override
    public void setList(List<CommonItem> list) {
        // The row is inserted into the caller's own list, so [post, post] becomes [sort, post,
        // post] there too, while a list starting with type 12 is passed on unchanged.
        if (showHeader && !StringUtils.isEmpty(list) && list.get(0).type != 12) {
            CommonItem sort = new CommonItem();
            sort.type = 11;
            list.add(0, sort);
        }
        super.setList(list);
    }

    /**
     * authorId is matched as a string against String.valueOf of the author's numeric id. Only the
     * first matching author is updated, with true becoming 1 and false 0. A match redraws the
     * whole list; no match redraws nothing.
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
        // Holders created or rebound after this call see the new keyword; nothing is redrawn here.
        this.keyword = keyWord;
    }
}
