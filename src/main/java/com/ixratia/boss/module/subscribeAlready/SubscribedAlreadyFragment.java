/*
 * Lists subscribed columns on top of BaseListFragment, with SubscribedAlreadyPresenter for data
 * and SubscribeAdapter for rows. The fragment is the adapter's click listener: onClick reads the
 * SubscribeGoods tagged on a row view to open its newest article or its column page, asking the
 * adapter to update that column's count, or opens login from the signed-out row. It registers on
 * EventBus before the presenter is created, unregisters in onDestroy, and restarts the presenter
 * on the handled event codes.
 */
package com.ixratia.boss.module.subscribeAlready;

import android.view.View;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.base.list.fragment.BaseListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.biz.subscribe.article.KRArticleActivity;
import com.ixratia.boss.entity.Goods;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.entity.Post;
import com.ixratia.boss.entity.SubscribeGoods;
import com.ixratia.boss.ui.ColumnArticleActivity;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.fragment.SubscribeHomeFragment;
import com.ixratia.boss.login.ui.LoginActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订阅已更新
 */
public class SubscribedAlreadyFragment extends BaseListFragment<SubscribeGoods, SubscribedAlreadyPresenter>
        implements View.OnClickListener, SubscribeView {

    /**
     * Paired with the unregister in onDestroy; without that call EventBus would keep delivering
     * to, and holding, a destroyed fragment.
     */
    @Override
    protected void beforeCreatePresenter() {
        EventBus.getDefault().register(this);
        AnalyticsTracker.trackPage("page_subscibe_done");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public SubscribedAlreadyPresenter providePresenter() {
        return new SubscribedAlreadyPresenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<SubscribeGoods> createAdapter() {
        return new SubscribeAdapter(context, this);
    }

    @Override
    public void showEmptyPage(String emptyText) {
        // The text passed in is ignored; the empty page always shows this fixed message.
        super.showEmptyPage("还没有订阅栏目呢");
    }

    /**
     * Forwards the login state to the adapter; the cast relies on createAdapter having supplied a
     * SubscribeAdapter.
     */
    @Override
    public void showLoginPage(boolean hasLogin) {
        ((SubscribeAdapter) adapter).setLoginState(hasLogin);
    }

    /**
     * Relays the red-dot flag to the parent SubscribeHomeFragment, so this fragment is expected to
     * be nested inside one.
     */
    @Override
    public void showRedDot(boolean show) {
        ((SubscribeHomeFragment) (getParentFragment())).showRedDot(show);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Opens the same first post that bind shows, passing the tapped view so the article intent
        // gets its on-screen location.
        case R.id.layout_article: {
            SubscribeGoods goods = (SubscribeGoods) v.getTag();
            if (goods != null) {
                List<Post> posts = goods.getGoods().getPosts();
                if (!StringUtils.isEmpty(posts)) {
                    Post post = posts.get(0);
                    if (post != null) {
                        KRArticleActivity.startKRArticleActivity(getContext(), KRArticleActivity.getGeneralArticleIntentWithLocation(post.id, v, true));
                        getActivity().overridePendingTransition(0, 0);
                        ((SubscribeAdapter) adapter).updateArticleCount(goods);
                        // Saving the post id as read and then refreshing every row makes bind draw
                        // the summary in the read color.
                        ReadArticleUtils.saveReadArticle(String.valueOf(post.id));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            break;
        }
        // Opens the column page by id and updates the count, without marking any post read.
        case R.id.layout_subscribe: {
            SubscribeGoods goods = (SubscribeGoods) v.getTag();
            if (goods != null) {
                Goods g = goods.getGoods();
                if (g != null) {
                    ColumnArticleActivity.startActivity(getContext(), g.getId());
                    ((SubscribeAdapter) adapter).updateArticleCount(goods);
                }
            }
            break;
        }
        case R.id.tv_login: {
            LoginActivity.startDirectly(context);
            BaseActivity.bottomEnterAct(context);
            break;
        }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent.MessageEventCode == UserLoginTran.USER_LOGIN_SUCCESSFUL
                || messageEvent.MessageEventCode == UserLoginTran.USER_LOGOUT_SUCCESSFUL
                || messageEvent.MessageEventCode == 1064) {
            // Other codes are ignored; these three restart the presenter.
            presenter.start();
        }
    }
}
