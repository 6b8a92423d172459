/*
 * Shows the user's favorited articles in a refreshable list and keeps it in step with deletions
 * made here or on the article screen. A tap opens the article for a result and marks it read. A
 * long press asks for confirmation, then has the presenter delete the favorite. Both paths store
 * the touched row in selectedHolder. The later callbacks, onActivityResult and showOneDeleted,
 * remove the row at that holder's current position, so the row touched last is the one removed.
 */
package com.ixratia.boss.user.collection.news;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.base.list.fragment.BaseListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.biz.subscribe.article.KRArticleActivity;
import com.ixratia.boss.entity.CollectionArticle;
import com.ixratia.boss.entity.Favorite;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.analytics.AnalyticsTracker;

import java.util.List;

/**
 * @描述 收藏文章列表
 */

public class CollectionFragment extends BaseListFragment<CollectionArticle, CollectionPresenter> implements View.OnClickListener, View.OnLongClickListener, CollectionActionListener {

    private MsgDialog deleteDialog;
    private static final int requestCodeArticle = 1001;
    /**
     * Row last tapped or long-pressed, read back when the article screen returns or a deletion is
     * confirmed.
     */
    private CollectionHolder selectedHolder;
    /**
     * Extra key read from the article screen's result; a missing extra reads as false and removes
     * the row.
     */
    public static final String resultLikeKey = "key_result_like";

    @Override
    public CollectionPresenter providePresenter() {
        return new CollectionPresenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CollectionArticle> newAdapter() {
        return new BaseRefreshLoadMoreAdapter<CollectionArticle>(context) {
            @Override
            protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return new CollectionHolder(context, parent, CollectionFragment.this, CollectionFragment.this);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // bind stored the holder as this view's tag, which is how the tapped row is recovered.
        selectedHolder = (CollectionHolder) v.getTag();
        if (selectedHolder != null && selectedHolder.getData() != null && selectedHolder.getData().post != null) {
            int postId = selectedHolder.getData().post.getId();
            Intent intent = KRArticleActivity.getGeneralArticleIntentWithLocation(postId, v, true);
            intent.setClass(context, KRArticleActivity.class);
            startActivityForResult(intent, requestCodeArticle);
            ((Activity) context).overridePendingTransition(0, 0);
            ReadArticleUtils.saveReadArticle(String.valueOf(postId));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (selectedHolder != null && requestCode == requestCodeArticle && resultCode == Activity.RESULT_OK) {
            boolean likeState = data.getBooleanExtra(resultLikeKey, false);
            // the article was un-favorited on the detail page
            if (!likeState) {
                // The position is read now, not at tap time, so earlier removals are accounted
                // for; a row tapped at 5 reports 4 after a row above it is gone.
                final int position = selectedHolder.getAdapterPosition();
                final List<CollectionArticle> list = adapter.getList();
                list.remove(position);
                adapter.notifyItemRemoved(position);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (deleteDialog == null) {
            deleteDialog = new MsgDialog(context);
        }
        selectedHolder = (CollectionHolder) v.getTag();
        // postId is captured before the dialog shows, so confirming deletes this row's favorite
        // even if selectedHolder changes meanwhile.
        final int postId = selectedHolder.getData().post.getId();

        deleteDialog.showDeleteDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMsgDialog();
                presenter.deleteFavorite(String.valueOf(postId));
                AnalyticsTracker.trackClick("click_favourite_delete");
            }
        }, getString(R.string.dialog_delete), getString(R.string.dialog_action_delete), MsgDialog.actionDelete);

        return true;

    }

    @Override
    public void showOneDeleted(Favorite favorite) {
        deleteDialog.dismiss();
        if (!favorite.is_favorite) {
            // With no remembered row there is no position to remove, so the whole list is
            // reloaded.
            if (selectedHolder == null) {
                presenter.start();//重新加载
            } else {
                final int position = selectedHolder.getAdapterPosition();
                final List<CollectionArticle> list = adapter.getList();
                list.remove(position);
                adapter.notifyItemRemoved(position);
            }
        }
    }
}
