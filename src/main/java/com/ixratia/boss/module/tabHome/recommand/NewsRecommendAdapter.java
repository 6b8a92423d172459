/*
 * Maps recommendation-feed rows to view holders: each CommonItem's type picks a banner,
 * small-picture, big-picture or spacer holder, and binding passes the item's object plus an index
 * to the holder. Clicks go to the listener given at construction. When reporting is enabled,
 * binding a FeedFlowInfo with itemType 10 also sends a show event with its id.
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

public class NewsRecommendAdapter extends BaseRefreshLoadMoreAdapter<CommonItem> {
    public static final int TYPE_BANNER = 1;
    /**
     * Type values are 1, 8, 9 and 10; an unknown type falls through to a spacer holder.
     */
    public static final int TYPE_SPACE = TYPE_BANNER + 7;
    public static final int TYPE_SMALL_PIC = TYPE_BANNER + 8;
    public static final int TYPE_BIG_PIC = TYPE_BANNER + 9;
    protected View.OnClickListener mClickListener;
    private boolean mShouldReportDot;

    public NewsRecommendAdapter(Context context, View.OnClickListener clickListener, boolean shouldReportDot) {
        super(context);
        mClickListener = clickListener;
        mShouldReportDot = shouldReportDot;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BANNER:
                return new LoopVpViewHolder(parent, mClickListener);
            case TYPE_SMALL_PIC:
                return new HomeFeedSmallPicHolder(parent, mClickListener);
            case TYPE_BIG_PIC:
                return new HomeFeedBigPicHolder(parent, mClickListener);
            case TYPE_SPACE:
            default:
                return new SpaceHolder(parent);
        }
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Example: with a banner first, position 3 binds with index 2 and the banner itself gets
        // -1, so feed rows count from 0 after it.
        if (items.get(0).type == TYPE_BANNER) {
            //有banner的话，列表第一项数据从第1位开始查询CommonItem
            holder.bind(items.get(position).object, position - 1);
        } else {
            holder.bind(items.get(position).object, position);
        }

        // The report runs on every bind, so a row scrolled back into view reports again.
        if (mShouldReportDot && items.get(position).object instanceof FeedFlowInfo) {
            FeedFlowInfo object = (FeedFlowInfo) items.get(position).object;
            if (10 == object.itemType) {
                DotReporter.getInstance().dotShow("1", object.itemId);
            }
        }
    }

    @Override
    protected int getViewType(int position) {
        // Out-of-range positions yield type 0, which onCreateItemViewHolder turns into a spacer.
        if (position >= 0 && position < items.size()) {
            return items.get(position).type;
        }

        return 0;
    }
}
