/*
 * Shows a lazily loaded feed of news flashes for one home tab, with sticky headers drawn from the
 * NewsUpdateAdapter. providePresenter reads the tab's FeedInfo from the arguments and hands it to
 * NewsUpdatePresenter, whose feed name then labels analytics and routing sources. The fragment is
 * the adapter's click listener: onClick dispatches by view id to routing, sharing, a full-screen
 * image, expand/collapse or the comment page, reading each target from tags set on the rows.
 * Sharing renders a ShareNewsUpdateView into a bitmap, and a progress dialog stays up from the
 * click until the share reports saved or failed.
 */
package com.ixratia.boss.module.tabHome.newsLatest;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.app.ApiConstants;
import com.ixratia.boss.base.list.fragment.BaseLazyListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.FeedInfo;
import com.ixratia.boss.entity.FeedNewsUpdateInfo;
import com.ixratia.boss.entity.NewsUpdateInfo;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.module.common.share.ShareSaveListener;
import com.ixratia.boss.module.common.share.bean.ShareEntity;
import com.ixratia.boss.module.common.share.image.ShareHelper;
import com.ixratia.boss.module.tabHome.newsLatest.detail.NewsFlashDetailFragment;
import com.ixratia.boss.ui.ImageShowActivity;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

public class HomeNewsFlashFragment extends BaseLazyListFragment<FeedNewsUpdateInfo, NewsUpdatePresenter> implements View.OnClickListener {
    private FeedInfo feedInfo = null;
    private StickyRecyclerHeadersDecoration itemDecoration;
    private KRProgressDialog progressDialog;

    @Override
    public NewsUpdatePresenter providePresenter() {
        if (getArguments() != null) {
            // feedInfo stays null when there are no arguments. The presenter then receives null,
            // and showContent skips read-list tracking.
            feedInfo = (FeedInfo) getArguments().getSerializable("_INFO");
        }
        return new NewsUpdatePresenter(feedInfo);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<FeedNewsUpdateInfo> createAdapter() {
        return new NewsUpdateAdapter(getActivity(), this);
    }

    @Override
    public void showContent(List<FeedNewsUpdateInfo> feedNewsUpdateInfos, boolean isRefresh) {
        super.showContent(feedNewsUpdateInfos, isRefresh);
        // After a refresh the list scrolls back to the top and gets its background color; a
        // missing RecyclerView skips both steps.
        if (isRefresh && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.setBackgroundColor(AndroidUtils.getColor(R.color.C_F8F9FA));
        }
        if (feedInfo != null) {
            // Reports "refresh" for a full reload and "pullup" for an appended page.
            AnalyticsTracker.trackRetailReadList(feedInfo.subnavName,
                "page_home", isRefresh ? "refresh" : "pullup");
        }
    }

    @Override
    protected void initData() {
        // Removing the existing decoration first keeps repeated initData calls from stacking
        // decorations on the list. The decoration is created once and reused, and the cast relies
        // on createAdapter returning a NewsUpdateAdapter.
        if (itemDecoration != null) {
            mRecyclerView.removeItemDecoration(itemDecoration);
        }
        if (itemDecoration == null) {
            itemDecoration = new StickyRecyclerHeadersDecoration((NewsUpdateAdapter) adapter);
        }
        // Sticky headers cache their views, so a full data change clears that cache and the
        // headers match the new items.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                itemDecoration.invalidateHeaders();
            }
        });
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onDestroyView() {
        // Ends any pull-to-refresh still in progress before the view is torn down.
        mPtr.refreshComplete();
        super.onDestroyView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Rapid repeat taps are ignored but still reported to the tracker.
        if (CommonUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.item_news_up_brief_ll:
                // The route string is in a tag keyed by this view's id, and the presenter's feed
                // name is the event value of the media source.
                RouterUtils.router(getActivity(), (String) view.getTag(R.id.item_news_up_brief_ll), SensorInfo.instance().mediaSource("channel").eventValue(presenter.feedName()));
                break;
            case R.id.item_news_up_share://分享
                if (view.getTag() instanceof NewsUpdateInfo) {
                    // The progress dialog covers the wait until bind's callback runs and the share
                    // finishes; shareNewsUpdate hides it again.
                    showProgress(true);
                    final NewsUpdateInfo newsUpdateInfo = (NewsUpdateInfo) view.getTag();
                    final ShareNewsUpdateView shareNewsUpdateView = new ShareNewsUpdateView(getActivity());
                    shareNewsUpdateView.bind(newsUpdateInfo.widgetTitle, newsUpdateInfo.widgetContent, newsUpdateInfo.publishTime, newsUpdateInfo.widgetImage, () -> {
                        shareNewsUpdate(shareNewsUpdateView, newsUpdateInfo);
                    });
                }
                break;
            case R.id.item_news_up_big_img://大图查看
                // The image URL is in a tag keyed by this view's id.
                String imageShowUrl = (String) view.getTag(R.id.item_news_up_big_img);
                ImageShowActivity.start(context, imageShowUrl);
                break;
            case R.id.item_news_up_open:
            case R.id.item_news_up_title:
            case R.id.item_news_up_content:
                // These three views carry their holder as tag, so both the item and its adapter
                // position can be recovered; the instanceof check also excludes a null tag.
                if (null != view.getTag() && view.getTag() instanceof NewsFlashHolder) {
                    NewsFlashHolder newsFlashHolder = (NewsFlashHolder) view.getTag();
                    FeedNewsUpdateInfo feedNewsUpdateInfo = newsFlashHolder.getData();
                    // A holder without data ends the click early, and the click is still tracked.
                    if(feedNewsUpdateInfo == null){
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // isOpen flips, then the row is notified with the "item_expand" payload, so it
                    // is rebound with that payload rather than as a plain change.
                    feedNewsUpdateInfo.getTemplateMaterial().isOpen = !feedNewsUpdateInfo.getTemplateMaterial().isOpen;
                    AnalyticsTracker.trackRetailClick("click_flashnewsall");
                    try {
                        adapter.notifyItemChanged(newsFlashHolder.getAdapterPosition(), "item_expand");
                    } catch (Exception e) {
                        // a failed partial refresh is ignored
                    }
                } else {
                    // A tag of any other type ends the click without effect, and the click is
                    // still tracked.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                break;
            case R.id.tv_comment:
                Object o = view.getTag();
                // The tag holds the news id; the detail page opens with the feed name as channel
                // and "page_home" as source.
                if (o instanceof String) {
                    int position = (int) view.getTag(R.id.item_position);
                    String newsId = (String) o;
                    NewsFlashDetailFragment.start(getContext(), newsId,
                            SensorInfo.instance().retailChannel(presenter.feedName())
                                    .retailSource("page_home")
                    );
                    AnalyticsTracker.clickFlashComment(newsId);
                }
                break;
            default:
                break;
        }

        // Every click that did not return earlier reaches this line, so each click is tracked
        // exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void shareNewsUpdate(ShareNewsUpdateView shareNewsUpdateView, NewsUpdateInfo newsUpdateInfo) {
        // The bitmap is taken from the view as bound, which is why this runs only from bind's
        // callback.
        Bitmap bitmap = ScreenUtils.createBitmap(shareNewsUpdateView);
        // The link is built from the item id: itemId 123 gives BASE_URL + "newsflashes/123".
        final ShareEntity shareEntity = new ShareEntity.ShareEntityBuilder()
                .from(2)
                .id(String.valueOf(newsUpdateInfo.itemId))
                .rawTitle(getActivity().getString(R.string.share_prefix_update) + newsUpdateInfo.widgetTitle)
                .content(newsUpdateInfo.widgetContent)
                .url(ApiConstants.BASE_URL + "newsflashes/" + newsUpdateInfo.itemId)
                .build();
        // Both save and error hide the progress dialog that onClick showed.
        ShareHelper.shareImg(getActivity(), bitmap, shareEntity, new ShareSaveListener() {
            @Override
            public void onSave() {
                showProgress(false);
            }

            @Override
            public void onError() {
                showProgress(false);
            }
        });
    }

    private void showProgress(boolean show) {
        // One dialog is created on first use and reused for every later share.
        if (progressDialog == null) {
            progressDialog = new KRProgressDialog(getActivity());
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // paused makes the page view count once per presenter, however often the tab becomes
        // visible.
        if (presenter != null && isVisibleToUser && !presenter.paused) {
            // A visibility hint that arrives before the presenter exists tracks nothing, and a
            // later visible hint still counts the view.
            AnalyticsTracker.pageMediaReadList(presenter.feedName(), "page_home", true);
            presenter.paused = true;
        }
    }
}
