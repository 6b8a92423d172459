/*
 * Lists favorited references page by page and lets the user open or remove each one. Each row tags
 * its item view with the bound bean. A tap opens the reference detail and marks it read, while a
 * long press shows a delete dialog whose confirm button has the presenter send the change. The
 * presenter answers through updateReferenceList, which finds the bean in the adapter's list by
 * equality and removes that row, so no clicked row is kept in a field.
 */
package com.ixratia.boss.user.collection.reference;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.base.list.fragment.BaseListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.reference.ReferenceFavoriteList;
import com.ixratia.boss.module.referenceDetail.ReferenceDetailActivity;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.analytics.AnalyticsTracker;

import java.util.List;

public class ReferenceCollectionFragment extends BaseListFragment<ReferenceFavoriteList.ReferenceBean, ReferencePresenter>
    implements View.OnClickListener, View.OnLongClickListener, ReferenceView {
  private MsgDialog deleteDialog;

  @Override
  public ReferencePresenter providePresenter() {
    return new ReferencePresenter();
  }

  @Override
  protected BaseRefreshLoadMoreAdapter<ReferenceFavoriteList.ReferenceBean> createAdapter() {
    return new ReferenceListAdapter(getContext(), this, this);
  }

  @Override public void onClick(View v) {
    // Only views with id R.id.item are handled; any other id does nothing.
    switch (v.getId()) {
      case R.id.item:
        ReferenceFavoriteList.ReferenceBean reference = (ReferenceFavoriteList.ReferenceBean) v.getTag();
        String favoritableId = reference.getFavoritableId();
        // Rows without a favoritable id are ignored here and on long press.
        if (!TextUtils.isEmpty(favoritableId)) {
          // The same source label string goes to the detail screen and to the analytics call
          // below.
          ReferenceDetailActivity.startReferenceDetailActivity(getContext(), favoritableId, "ToVC\u6536\u85cf", v);
          ReadArticleUtils.saveReadReference(favoritableId);
          // The full refresh reruns bind, which now dims this title because its id was just saved
          // as read.
          adapter.notifyDataSetChanged();
          AnalyticsTracker.clickReferenceNameAndId("click_ir_article", "ToVC\u6536\u85cf", favoritableId);
        }
        break;
    }
  }

  @Override
  public boolean onLongClick(final View v) {
    // The press counts as consumed only when the dialog is shown; otherwise false reports it
    // unhandled.
    boolean resume = false;
    switch (v.getId()) {
      case R.id.item:
        if (deleteDialog == null) {
          deleteDialog = new MsgDialog(context);
        }
        final ReferenceFavoriteList.ReferenceBean referenceBean = (ReferenceFavoriteList.ReferenceBean) v.getTag();
        // Both are final so the confirm listener acts on this press's bean and id.
        final String favoriateId = referenceBean.getFavoritableId();
        if (!TextUtils.isEmpty(favoriateId)) {
          deleteDialog.showDeleteDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dismissMsgDialog();
              // The row stays until the presenter reports back through updateReferenceList.
              presenter.putReferenceFavorite(favoriateId, referenceBean);
            }
          }, getString(R.string.dialog_delete), getString(R.string.dialog_action_delete), MsgDialog.actionDelete);
          resume = true;
        }
        break;
    }
    return resume;
  }

  @Override public void updateReferenceList(boolean deleted, ReferenceFavoriteList.ReferenceBean bean) {
    if (deleted) {
      List<ReferenceFavoriteList.ReferenceBean> list = adapter.getList();
      if (list != null) {
        int index = list.indexOf(bean);
        // A bean not found, index -1, leaves the list as it is.
        if (index != -1) {
          list.remove(index);
          adapter.notifyItemRemoved(index);
        }
      }
    }
  }

  /**
   * Static, so it keeps no hidden reference to the fragment; the fragment reaches it only through
   * the listeners passed in.
   */
  private static class ReferenceListAdapter extends BaseRefreshLoadMoreAdapter<ReferenceFavoriteList.ReferenceBean> {
    View.OnClickListener clickListener;
    View.OnLongClickListener longClickListener;

    ReferenceListAdapter(Context context, View.OnClickListener listener, View.OnLongClickListener longClickListener) {
      super(context, false);
      clickListener = listener;
      this.longClickListener = longClickListener;
    }

    @Override protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
      return new ReferenceListViewHolder(context, parent, clickListener, longClickListener);
    }
  }

  protected void dismissMsgDialog() {
    if (deleteDialog != null) {
      deleteDialog.dismiss();
    }
  }

  static class ReferenceListViewHolder extends BaseViewHolder<ReferenceFavoriteList.ReferenceBean> {
    @BindView(R.id.icon) ImageView mIconView;
    @BindView(R.id.name) TextView mNameView;
    @BindView(R.id.flag) TextView mFlagView;
    @BindView(R.id.summary) TextView mSummaryView;
    @BindView(R.id.cover) ImageView mCoverView;
    @BindView(R.id.title) TextView mTitleView;
    @BindView(R.id.time) TextView mTimeView;
    @BindView(R.id.remaining) TextView mRemainingView;

    ReferenceListViewHolder(Context context, ViewGroup parent, View.OnClickListener listener, View.OnLongClickListener longClickListener) {
      // Clicks are wired by the base holder through listener, long clicks on itemView here.
      super(context, R.layout.item_reference_list, parent, listener, true);
      itemView.setOnLongClickListener(longClickListener);
    }

    @Override public void bind(ReferenceFavoriteList.ReferenceBean element, int position) {
      String id = element.getFavoritableId();
      ReferenceFavoriteList.ReferenceBean.PostToVCBean.PostBean.CompanyBean company = element.getPostToVC().getPost().getCompanyInfo();
      String icon = company.getLogo();
      ImageLoader.instance().disCropCircle(context, icon, mIconView);
      // The name is capped at the screen width minus 135 dp, recomputed on every bind.
      mNameView.setMaxWidth(ScreenUtils.getScreenWidth(context) - AndroidUtils.dp(135));
      mNameView.setText(company.getName());
      String fundStatus = company.getFundStatus();
      // A null or empty fund status hides the flag and clears its text, so a recycled row shows no
      // stale label.
      if (TextUtils.isEmpty(fundStatus)) {
        mFlagView.setVisibility(View.GONE);
        mFlagView.setText("");
      } else {
        mFlagView.setVisibility(View.VISIBLE);
        mFlagView.setText(fundStatus);
      }
      mSummaryView.setText(company.getBrief());
      ReferenceFavoriteList.ReferenceBean.PostToVCBean.PostBean post = element.getPostToVC().getPost();
      String cover = post.getCover();
      ImageLoader.instance().disCenterCrop(context, cover, mCoverView);
      String title = post.getTitle();
      mTitleView.setText(title);
      // already read references get a dimmed title
      mTitleView.setTextColor(context.getResources().getColor(ReadArticleUtils.readReference(id) ? R.color.c_969FA9 : R.color.c_464C56));
      mTimeView.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(element.getPostToVC().getPublishedAt())));
      int secretDaysNum = element.getPostToVC().getSecretDaysNum();
      // A positive count fills the remaining-days string with the number, e.g. 3 becomes "3"; zero
      // or less shows the no-remaining string.
      mRemainingView.setText(secretDaysNum > 0 ? context.getString(R.string.reference_item_remaining, String.valueOf(secretDaysNum))
          : context.getString(R.string.reference_item_no_remaining));
      // onClick and onLongClick cast this tag back to the bean.
      itemView.setTag(element);
    }
  }
}
