/*
 * Shows the user's favourites as a paged list and lets the user open or delete entries.
 * CollectionPresenter loads the pages and reports through setHasNextPage whether more remain; it
 * then delivers the items to showContent, which uses that flag to pick the footer. Each row view
 * carries its item as a tag. A tap opens the item's route, and a long press asks for confirmation
 * before the row is removed locally and the presenter deletes it on the server. A failed delete, a
 * favourite-list update event or a logout event reloads the list.
 */
package com.ixratia.boss.module.tabMine.collection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.CollectInfo;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.module.HasNextPageSetter;
import com.ixratia.boss.module.common.SearchContentHelper;
import com.ixratia.boss.ui.dialog.KrDialog;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.EmptyViewHolder;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.RouterUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionFragment extends BaseListFragment<CollectInfo.ItemList, CollectionPresenter> implements
        View.OnClickListener, View.OnLongClickListener, HasNextPageSetter, CollectionView {

    /**
     * Written by the presenter through setHasNextPage and read by showContent to choose the
     * footer; false until a page has been parsed.
     */
    private boolean hasNextPage = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events reach the fragment only between those two
        // callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode runs this handler on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.MessageEventCode == MessageEventCode.UPDATE_FAVORITE_LIST) {
            presenter.onRefresh();
        }

        if (event.MessageEventCode == UserLoginTran.USER_LOGOUT_SUCCESSFUL) {
            presenter.onRefresh();
        }
    }


    @Override
    protected void initListeners() {
        // Zero padding lets the rows reach the list edges.
        mRecyclerView.setPadding(0, 0, 0, 0);
    }

    @Override
    public CollectionPresenter providePresenter() {
        return new CollectionPresenter(this);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CollectInfo.ItemList> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<CollectInfo.ItemList>(getContext()) {
            @Override
            protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                // Every item row uses CollectionHolder, with this fragment as both its click and
                // its long-click listener.
                return new CollectionHolder(context, parent, CollectionFragment.this, CollectionFragment.this);
            }
        };
    }

    @Override
    public void showEmptyPage(String msg) {
        // The passed message is ignored; the empty page always shows the fixed favourites tip and
        // icon.
        super.showEmptyPage(EmptyViewHolder.initTipsAndIcon(R.string.empty_collection, R.drawable.img_collection_default));
    }

    @Override
    public void onClick(View v) {
        // Returns early when CommonUtils.isFastDoubleClick reports a rapid repeat tap.
        if (CommonUtils.isFastDoubleClick()) return;
        Object tag = v.getTag();
        // Views without an item tag are ignored.
        if (tag instanceof CollectInfo.ItemList) {
            CollectInfo.ItemList item = (CollectInfo.ItemList) tag;
            ReadArticleUtils.saveReadArticle(item.itemId);
            // The analytics info gives "favourite" as the source, with a content type derived from
            // the item type.
            SensorInfo sensorInfo = SensorInfo.create(SearchContentHelper.convertSensorsContentType(item.itemType), "favourite");
            RouterUtils.router(getContext(), item.route, sensorInfo);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        KrDialog dialog = new KrDialog.Builder()
                .content(getString(R.string.dialog_delete))
                .positiveText(getString(R.string.dialog_action_delete))
                .build();
        // The lambda captures the pressed row, so its tag can still be read after the user
        // answers.
        dialog.setListener((d, which) -> onDeleteConfirmed(v, d, which));
        dialog.showDialog(getFragmentManager());
        // Returning true reports the long click as consumed.
        return true;
    }

    private void onDeleteConfirmed(View v, DialogInterface d, int which) {
        // Only the positive button deletes; any other button leaves the list unchanged.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Object tag = v.getTag();
            if (tag instanceof CollectInfo.ItemList) {
                CollectInfo.ItemList item = (CollectInfo.ItemList) tag;
                List<CollectInfo.ItemList> list = adapter.getList();
                if (list != null) {
                    // The row leaves the adapter at once, before the server answers; if the delete
                    // fails, unFavoriteFailure reloads the list and the row reappears.
                    int position = list.indexOf(item);
                    adapter.remove(position);
                    int itemType = item.itemType;
                    presenter.delFavorite(item.itemType, item.itemId);
                }
            }
        }
    }

    //删除失败，重新刷新数据
    @Override
    public void unFavoriteFailure() {
        presenter.onRefresh();
    }

    @Override
    public void showContent(List<CollectInfo.ItemList> list, boolean reset) {
        // A refresh replaces the whole list; any later page is appended to it.
        if (reset) {
            adapter.setList(list);
        } else {
            adapter.addToLast(list);
        }
        // The footer value comes from the flag set while parsing this page: 0 when more pages
        // remain, 1 when the list is complete.
        adapter.bindFooter(hasNextPage ? 0 : 1);
        // Tells the scroll listener that this load has finished.
        scrollListener.loadingFinish();
    }

    @Override
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
