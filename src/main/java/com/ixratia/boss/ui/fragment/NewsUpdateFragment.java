package com.ixratia.boss.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.app.ApiConstants;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.NewsUpdate;
import com.ixratia.boss.entity.NewsUpdateList;
import com.ixratia.boss.entity.Post;
import com.ixratia.boss.ui.NewsDetailActivity;
import com.ixratia.boss.ui.presenter.NewsUpdatePresenter;
import com.ixratia.boss.ui.adapter.NewsUpdateAdapter;
import com.ixratia.boss.ui.base.BaseFragment;
import com.ixratia.boss.ui.callback.AnimCallBack;
import com.ixratia.boss.ui.callback.AnimCallback;
import com.ixratia.boss.ui.callback.LoadingMoreScrollListener;
import com.ixratia.boss.ui.dialog.ShareDialog2;
import com.ixratia.boss.ui.holder.ShareViewHolder;
import com.ixratia.login.ApiErrors;
import com.ixratia.login.callback.WeChatShareCallback;
import com.ixratia.login.entity.ShareInfo;
import com.ixratia.login.share.DingShareManager;
import com.ixratia.login.share.QQShareManager;
import com.ixratia.login.share.WeChatShare;
import com.ixratia.login.share.WeiboShare;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.sticky.StickyHeaderLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * description: 资讯速递
 */
public class NewsUpdateFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, View.OnTouchListener, AnimCallBack, AnimCallback, WeChatShareCallback {
    @BindView(R.id.ll_error) RelativeLayout ll_error;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.share_pic_rl) RelativeLayout shareLayout;
    @BindView(R.id.share_pic_ll) LinearLayout shareLl;

    private NewsUpdateAdapter adapter;

    KRProgressDialog progressDialog;
    ShareDialog2 shareDialog;

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_news_update;
    }

    @Override
    protected void initViews() {
        presenter = new NewsUpdatePresenter(this);
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any progress dialog left open, for example after returning from a share app, is
        // dismissed on every resume.
        onReleaseViews();
    }

    private NewsUpdatePresenter getPresenter() {
        return (NewsUpdatePresenter) presenter;
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
        adapter = new NewsUpdateAdapter(loadingMoreListener, this, this);
        adapter.activity = getActivity();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        progressDialog = new KRProgressDialog(getContext());
        // Width -1 is MATCH_PARENT. The height is the window height, so the snapshot layout is
        // measured at full-screen size.
        shareLl.setLayoutParams(new FrameLayout.LayoutParams(-1, CommonUtils.getWindowHight(getContext())));
        shareLl.postInvalidate();
    }

    @Override
    public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        loadingMoreListener = new LoadingMoreScrollListener(new LoadingMoreScrollListener.LoadingMoreListener() {
            @Override
            public void onLoadingMore() {
                // The flag goes false here and stays false until onSuccess or onFailure sets it
                // back to true, so it is false for as long as a page request is in flight.
                loadingMoreListener.setLoadMoreEnabled(false);
                // A lastId of 0 means there is no cursor, so an empty string is sent. Otherwise
                // the id is sent as text; for example, 1234 becomes "1234".
                getPresenter().getNext(adapter.lastId == 0 ? "" : adapter.lastId + "");
            }
        });
        recyclerView.addOnScrollListener(loadingMoreListener);
        recyclerView.setOnTouchListener(this);
        swipeRefreshLayout.setOnTouchListener(this);
        ll_error.setOnClickListener(this);
    }

    LoadingMoreScrollListener loadingMoreListener;

    @Override
    public void initData() {
        // Posted so the spinner is set and the first refresh starts after the view has been queued
        // for layout.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getPresenter().refresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        getPresenter().refresh();
    }

    @Override
    public void onSuccess(Object o, int id, boolean isRefresh) {
        // Success and failure both end the same way: dismiss the progress dialog, allow load-more
        // again, and stop the spinner.
        onReleaseViews();
        loadingMoreListener.setLoadMoreEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        if (o instanceof NewsUpdateList) {
            NewsUpdateList nup = (NewsUpdateList) o;
            // A refresh replaces the whole list, and a next-page result is appended.
            if (isRefresh) adapter.setList(nup.items);
            else adapter.addList(nup.items);
        }
    }

    @Override
    public void onFailure(String msg, int id) {
        onReleaseViews();
        loadingMoreListener.setLoadMoreEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        // A toast is shown only when error_401 returns false for this id.
        if (!error_401(id)) ToastUtils.showMessage(ApiErrors.error(msg, id));
    }

    @Override
    public void netError(boolean netError) {
        // The dialog and spinner are stopped only on a network error. In both cases the list and
        // the error panel swap visibility.
        if (netError) {
            onReleaseViews();
            swipeRefreshLayout.setRefreshing(false);
        }
        swipeRefreshLayout.setVisibility(netError ? View.GONE : View.VISIBLE);
        ll_error.setVisibility(netError ? View.VISIBLE : View.GONE);
    }

    @Override
    public void animCallBack(boolean anim) {
        // interceptTouch is the inverse of anim. While it is true, onTouch consumes every touch on
        // the list and the refresh layout.
        getPresenter().interceptTouch = !anim;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return getPresenter().interceptTouch;
    }

    @Override
    public void onClick(final View v) {
        // Rapid repeat clicks are dropped for every id below.
        if (CommonUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.share_rl:
                shareDialog.dismiss();
                break;
            case R.id.share_qq:
                shareDialog.dismiss();
                if (v.getTag() instanceof ShareInfo) {
                    AnalyticsTracker.trackClick("click_flash_wechatfriendshare");
                    // The snapshot must be taken before the share call so the share can use the
                    // bitmap just drawn.
                    prepareShareBitmap();
                    shareToQQ((ShareInfo) v.getTag());
                }
                break;
            case R.id.share_dd:
                shareDialog.dismiss();
                if (v.getTag() instanceof ShareInfo) {
                    prepareShareBitmap();
                    shareToDingDing((ShareInfo) v.getTag());
                }
                break;
            case R.id.share_wechat:
                // For WeChat this dialog is dismissed by the onWeChatSuccess and onWeChatFailure
                // callbacks through onReleaseViews.
                progressDialog.show();
                shareDialog.dismiss();
                if (v.getTag() instanceof ShareInfo) {
                    AnalyticsTracker.trackClick("click_flash_wechatfriendshare");
                    prepareShareBitmap();
                    ShareInfo tag = (ShareInfo) v.getTag();
                    WeChatShare.getInstance().shareToFriends(tag, this);
                }
                break;
            case R.id.share_moments:
                progressDialog.show();
                shareDialog.dismiss();
                if (v.getTag() instanceof ShareInfo) {
                    AnalyticsTracker.trackClick("click_flash_wechatmomentsshare");
                    prepareShareBitmap();
                    ShareInfo tag = (ShareInfo) v.getTag();
                    WeChatShare.getInstance().shareToTimeline(tag, this);
                }
                break;
            case R.id.share_weibo:
                if (v.getTag() instanceof ShareInfo) {
                    prepareShareBitmap();
                    shareToWeibo((ShareInfo) v.getTag());
                }
                break;
            case R.id.ll_error:
                // 点击重新加载
                progressDialog.show();
                getPresenter().refresh();
                break;
            case R.id.item_news_up_brief_ll://点击item 进入文章详情
                if (v.getTag() instanceof Post) {
                    Post tag = (Post) v.getTag();
                    // The item's top and bottom screen Y are passed on. For example, an item at
                    // y=300 with height 120 gives 300 and 420.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    NewsDetailActivity.startNewsDetailActivity(getActivity(), tag.id, location[1], location[1] + v.getHeight(), true);
                }
                break;
            case R.id.item_news_up_share:
                if (v.getTag() instanceof NewsUpdate) {
                    NewsUpdate tag = (NewsUpdate) v.getTag();
                    // The progress dialog stays up until the cover image is loaded, or at once if
                    // there is no cover.
                    progressDialog.show();
                    if (shareDialog == null) shareDialog = new ShareDialog2(v.getContext(), this);
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.title = tag.title;
                    shareInfo.text = tag.description;
                    shareInfo.logoUrl = tag.cover;
                    shareInfo.share_type = 1;
                    // For example, tag.id 42 gives BASE_URL + "newsflashes/42".
                    shareInfo.url = ApiConstants.BASE_URL + "newsflashes/" + tag.id;
                    shareDialog.shareTag = shareInfo;
                    final ShareViewHolder holder;
                    // The holder is cached as shareLayout's tag, so the findViewById lookups run
                    // only on the first share.
                    if (shareLayout.getTag() == null) {
                        holder = new ShareViewHolder();
                        holder.title = (TextView) shareLayout.findViewById(R.id.share_pic_title);
                        holder.topText = (TextView) shareLayout.findViewById(R.id.share_pic_top_text);
                        holder.content = (TextView) shareLayout.findViewById(R.id.share_pic_content);
                        holder.image = (ImageView) shareLayout.findViewById(R.id.share_pic_img);
                    } else holder = (ShareViewHolder) shareLayout.getTag();
                    holder.title.setText(shareInfo.title);
                    // Text and image are mutually exclusive. The description shows only when there
                    // is no cover URL, and the image shows only when there is one.
                    holder.content.setVisibility(TextUtils.isEmpty(shareInfo.logoUrl) ? View.VISIBLE : View.GONE);
                    holder.content.setText(shareInfo.text);
                    holder.image.setVisibility(TextUtils.isEmpty(shareInfo.logoUrl) ? View.GONE : View.VISIBLE);
                    shareLayout.setTag(holder);
                    if (!TextUtils.isEmpty(shareInfo.logoUrl)) {
                        Glide.with(this)
                                .load(shareInfo.logoUrl)
                                .fitCenter()
                                .into(new GlideDrawableImageViewTarget(holder.image) {
                                    @Override
                                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super
                                            GlideDrawable>
                                            glideAnimation) {
                                        super.onResourceReady(glideDrawable, glideAnimation);
                                        if (getActivity().isFinishing()) return;
                                        // The share dialog opens only if the progress dialog is
                                        // still up. If onReleaseViews dismissed it while the cover
                                        // was loading, the late image does not pop the dialog.
                                        if (progressDialog.isShowing()) {
                                            onReleaseViews();
                                            shareDialog.show();
                                        }
                                    }
                                });
                    } else {
                        onReleaseViews();
                        shareDialog.show();
                    }
                }
            default:
                break;
        }
    }

    private void shareToWeibo(ShareInfo tag) {
        if (shareDialog != null) shareDialog.dismiss();
        WeiboShare share = WeiboShare.getInstance();
        // Weibo receives only the rendered bitmap. The other three constructor arguments are empty
        // strings.
        ShareInfo shareInfo = new ShareInfo("", "", "", tag.bitmap);
        share.share(shareInfo, getActivity());
    }

    private void shareToDingDing(ShareInfo tag) {
        if (shareDialog != null) shareDialog.dismiss();
        DingShareManager.getInstance().shareToDD(tag, getActivity(), 1);
    }

    private void shareToQQ(ShareInfo tag) {
        if (shareDialog != null) shareDialog.dismiss();
        QQShareManager.getInstance().shareToQQ(tag, getActivity(), 1);
    }

    /**
     * Renders shareLayout at its measured size into a new ARGB_8888 bitmap and stores it on
     * shareDialog.shareTag. shareDialog must already exist. If shareTag is null, nothing happens.
     * Bitmap.createBitmap rejects a width or height of 0, so the layout must have been measured
     * first.
     */
    private void prepareShareBitmap() {
        ShareInfo tag = (ShareInfo) shareDialog.shareTag;
        if (tag != null) {
            if (tag.bitmap != null) {
                // The previous snapshot is recycled before it is replaced, so nothing may still
                // draw from the old bitmap after this call.
                tag.bitmap.recycle();
                tag.bitmap = null;
            }
            int width = shareLayout.getMeasuredWidth();
            int height = shareLayout.getMeasuredHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            shareLayout.draw(c);
            tag.bitmap = bitmap;
            tag.bitmapW = bitmap.getWidth();
            tag.bitmapH = bitmap.getHeight();
        }

    }

    /**
     * Does nothing unless the fragment is resumed and its views are bound. It jumps to the top and
     * repeats the initial refresh with the spinner.
     */
    public void refreshData() {
        if (isResumed() && recyclerView != null) {
            recyclerView.scrollToPosition(0);
            initData();
        }
    }

    @Override
    public void onWeChatSuccess(String response, String openId) {
        onReleaseViews();
    }

    @Override
    public void onWeChatFailure(String msg) {
        onReleaseViews();
    }

    @Override
    public void onWeChatSuccess() {
        onReleaseViews();
    }

    @Override
    protected void onReleaseViews() {
        // progressDialog is null until initView creates it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
