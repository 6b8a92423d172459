/*
 * Lists the user's messages in a refresh/load-more list that gets its data from
 * MessageListPresenter and draws each row with a MessageHolder. The fragment is every holder's
 * click listener. A row click reads the ItemList stored in the row's tag, opens its target, marks
 * it read and redraws the list. start shows the fragment inside a toolbar container activity
 * titled with the message title string.
 */
package com.ixratia.boss.module.tabHome.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.R;
import com.ixratia.boss.base.ContainerToolbarActivity;
import com.ixratia.boss.base.list.fragment.BaseListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.MessageCenterInfo.ItemList;
import com.ixratia.boss.module.common.SearchContentHelper;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.CommonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessageFragment extends BaseListFragment<ItemList, MessageListPresenter> implements View.OnClickListener {

    public static void start(Context context) {
        // The fragment is passed by class name so that the container activity can create it.
        context.startActivity(ContainerToolbarActivity.newInstance(context,
                context.getString(R.string.message_title), MessageFragment.class.getName()));
    }

    @Override
    public MessageListPresenter providePresenter() {
        return new MessageListPresenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<ItemList> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<ItemList>(getContext()) {
            @Override
            protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                // Passing the fragment as listener routes row clicks to onClick below.
                return new MessageHolder(context, parent, MessageFragment.this);
            }
        };
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps are dropped, but they are still reported to the tracker, as on the
        // normal path.
        if (CommonUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.item) {
            Object object = v.getTag();
            if (object instanceof ItemList) {
                ItemList itemList = (ItemList) object;
                SearchContentHelper.myCommentToToast(getContext(), itemList.route, itemList.commentStatus, null);
                // setRead changes the item in place, and notifyDataSetChanged rebinds the rows so
                // that MessageHolder redraws the read styling.
                itemList.setRead();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
