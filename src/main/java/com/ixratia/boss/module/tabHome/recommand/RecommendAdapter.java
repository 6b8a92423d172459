/*
 * Maps a list of CommonItem rows to view holders. Each row's type picks a loop-banner,
 * small-picture, big-picture or blank holder, and binding can send an exposure report for feed
 * items.
 */
package com.ixratia.boss.module.tabHome.recommand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.FeedFlowInfo;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.module.common.templateholder.HomeFeedBigPicHolder;
import com.ixratia.boss.module.common.templateholder.HomeFeedSmallPicHolder;
import com.ixratia.boss.module.common.templateholder.LoopVpViewHolder;
import com.ixratia.boss.module.common.templateholder.SpaceHolder;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.dot.report.DotReporter;

public class RecommendAdapter extends BaseRefreshLoadMoreAdapter<CommonItem> {

    /**
     * Row type codes set by RecommendPresenter.mergeItems; TYPE_BLANK has no case of its own in
     * onCreateItemViewHolder, so it falls to the default SpaceHolder.
     */
    public static final int TYPE_LOOP_BANNER = 1;
    public static final int TYPE_BLANK = 8;
    public static final int TYPE_SMALL_PIC = 9;
    public static final int TYPE_BIG_PIC = 10;

    protected View.OnClickListener clickListener;
    /**
     * When true, every bind of a FeedFlowInfo with itemType 10 sends one show report, so a row
     * that is bound again after scrolling is reported again.
     */
    private boolean trackExposure;

    public RecommendAdapter(Context context, View.OnClickListener clickListener, boolean trackExposure) {
        super(context);
        this.clickListener = clickListener;
        this.trackExposure = trackExposure;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LOOP_BANNER:
                return new LoopVpViewHolder(parent, clickListener);
            case TYPE_SMALL_PIC:
                return new HomeFeedSmallPicHolder(parent, clickListener);
            case TYPE_BIG_PIC:
                /* 大图 */
                return new HomeFeedBigPicHolder(parent, clickListener);
            default:
                return new SpaceHolder(parent);
        }
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // A leading banner row shifts the index given to holders down by one, so feed rows count
        // from 0 after it: for rows banner, A, B the holders get -1, 0 and 1.
        if(mList.get(0).type == TYPE_LOOP_BANNER){
            holder.bind(mList.get(position).object, position - 1);
        }else {
            holder.bind(mList.get(position).object, position); 
        }
        if (trackExposure && mList.get(position).object instanceof FeedFlowInfo) {
            FeedFlowInfo feedInfo = (FeedFlowInfo) mList.get(position).object;
            if (10 == feedInfo.itemType) {
                DotReporter.getInstance().dotShow("1", feedInfo.itemId);
            }
        }
    }

    @Override
    protected int getItemType(int position) {
        // An out-of-range position returns 0, which onCreateItemViewHolder turns into a
        // SpaceHolder.
        if (position >= 0 && position < mList.size()) {
            return mList.get(position).type;
        }
        return 0;
    }
}
