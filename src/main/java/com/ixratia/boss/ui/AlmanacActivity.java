/*
 * Shows a vertically paged list of daily almanac entries and shares a rendered image of one entry
 * to WeChat. Pages arrive through the ListCallback methods, where isFirst chooses between
 * replacing and appending the adapter's data, and scrolling to the last item asks for the next
 * page after adapter.lastDate. Like and share taps reach onClick with the tapped Almanac in the
 * view's tag. Sharing fills the off-screen share layout from that entry and draws it into a bitmap
 * held in the reused shareInfo field. It shows a progress dialog that the WeChat callbacks and
 * onResume dismiss, and onDestroy recycles the last bitmap.
 */
package com.ixratia.boss.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.Almanac;
import com.ixratia.boss.entity.AlmanacList;
import com.ixratia.boss.ui.presenter.AlmanacPresenter;
import com.ixratia.boss.ui.adapter.AlmanacAdapter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.ListCallback;
import com.ixratia.boss.ui.holder.ShareHolder;
import com.ixratia.boss.ui.widget.CleverRecyclerView;
import com.ixratia.boss.ui.widget.LikeView;
import com.ixratia.login.ApiErrors;
import com.ixratia.login.callback.WeChatShareCallback;
import com.ixratia.login.entity.Like;
import com.ixratia.login.entity.ShareInfo;
import com.ixratia.login.share.WeChatShare;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;

/**
 * 日历
 */
public class AlmanacActivity extends BaseActivity implements View.OnClickListener, ListCallback, WeChatShareCallback {
    @BindView(R.id.recyclerView) CleverRecyclerView recyclerView;
    @BindView(R.id.share_pic_ll) LinearLayout shareLl;
    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.layout_loading) View layout_loading;
    private AlmanacAdapter adapter;
    @BindView(R.id.layout_share_almanac) LinearLayout shareLayout;
    private ShareHolder shareHolder;
    /**
     * One ShareInfo is reused across shares; captureShareInfo recycles its previous bitmap before
     * storing a new one.
     */
    private ShareInfo shareInfo;
    /**
     * Adapter position of the entry whose like request was sent last, set in onClick and read in
     * onSuccess to update and animate that row.
     */
    private int likePosition;
    /**
     * Created on the first liked response and reused for every later +1 animation.
     */
    private LikeView likeView;

    /**
     * Starts this activity from the given context, then calls enterAct with that same context.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context, AlmanacActivity.class);
        context.startActivity(intent);
        enterAct(context);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_almanac;
    }

    /**
     * Narrows the base class presenter field; the cast only holds once initData2 has assigned an
     * AlmanacPresenter.
     */
    private AlmanacPresenter presenter() {
        return ((AlmanacPresenter) presenter);
    }
    @Override
    protected void initData2(Bundle savedInstanceState) {
        AnalyticsTracker.trackPage("page_calendar");
        // Sizes the share picture container to the full window width and height.
        shareLl.setLayoutParams(new FrameLayout.LayoutParams(CommonUtils.getWindowWigth(this), CommonUtils
                .getWindowHight(this)));
        shareLl.postInvalidate();
        // The presenter is assigned before init is called, so presenter() casts work from here on.
        presenter = new AlmanacPresenter(this);
        presenter.init();
    }

    @Override
    public void initView() {
        // The loading overlay stays up until onSuccess, onFailure or a network error hides it.
        layout_loading.setVisibility(View.VISIBLE);
        adapter = new AlmanacAdapter(this, this, false);
        recyclerView.setAdapter(adapter);
        // With one visible child and a 100 ms scroll animation, the list moves one entry at a
        // time, like a vertical pager.
        recyclerView.setScrollAnimationDuration(100);
        recyclerView.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setVisibleChildCount(1);
        recyclerView.setHasFixedSize(true);

    }

    @Override
    public void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Fires once the last adapter item is visible, e.g. with 7 items when position 6
                // shows; dy > 0 limits it to downward scrolls, and the loading flag prevents a
                // second request while one is pending.
                if (lastPosition >= layoutManager.getItemCount() - 1) {
                    if (dy > 0) {
                        // Load the next page once the last item is visible
                        if (!presenter().loading) {
                            presenter().getNext(false, adapter.lastDate);
                        }
                    }
                }

            }
        });
        iv_back.setOnClickListener(this);
        // The adapter's retry view reports clicks to onClick, where the ll_error case clears the
        // error and reloads.
        adapter.setErrorRetryListener(this);
    }

    @Override
    public void initData() {
        // First page request; isFirst true makes onSuccess replace the list instead of appending
        // to it.
        presenter().getNext(true, adapter.lastDate);
    }

    @Override
    public void onSuccess(Object object, int category, boolean isFirst) {
        layout_loading.setVisibility(View.GONE);
        if (object instanceof AlmanacList) {
            AlmanacList almanacList = (AlmanacList) object;
            if (isFirst) {
                adapter.setAlmanacs(almanacList.items);
            } else {
                adapter.addAlmanac(almanacList.items);
            }
        } else if (object instanceof Like) {
            Like like = (Like) object;
            // The model is updated first, then the row view is looked up only if it is currently
            // laid out; a row that is off screen gets only the data update.
            adapter.updateAlmanac(like, likePosition);
            View itemView = recyclerView.getLayoutManager() == null ? null : recyclerView.getLayoutManager().findViewByPosition(likePosition);
            if (itemView != null) {
                TextView view = (TextView) itemView.findViewById(R.id.tv_like_count);
                // The blue +1 animation plays only when the response says liked and isFirst is
                // false.
                if (like.is_like && !isFirst) {
                    if (likeView == null) {
                        likeView = new LikeView(this);
                        likeView.setTextInfo("+1", Color.parseColor("#4285F4"), 10);
                    }
                    likeView.show(view);
                }
            }
        }
    }

    @Override
    public void onFailure(String err, int status) {
        layout_loading.setVisibility(View.GONE);
        // 401 statuses are left to error_401; every other failure shows a toast built from the
        // message and status.
        if (!error_401(status)) {
            ToastUtils.showMessage(ApiErrors.error(err, status));
        }
    }

    @Override
    public void netError(boolean netError) {
        if (netError) {
            // Puts the adapter in its error state with a tap-to-reload prompt; a false argument
            // changes nothing here.
            adapter.setError(netError, "点击屏幕，重新加载");
            layout_loading.setVisibility(View.GONE);
        }
    }
    private boolean canRefresh = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Retry clears the error row and requests the first page again, so the result replaces
            // the list.
            case R.id.ll_error:
                adapter.setError(false, "");
                presenter().getNext(true, adapter.lastDate);
                break;
            case R.id.layout_like:
                canRefresh = false;
                // The tapped view carries its Almanac as a tag, and its position is kept so the
                // like response can find the row again.
                Almanac almanac = (Almanac) v.getTag();
                if (almanac != null) {
                    likePosition = almanac.position;
                    presenter().like_almanac("" + almanac.id);
                }
                break;
            case R.id.share_wechat_almanac:
                AnalyticsTracker.trackClick("click_calendar_wechatfriendshare");
                ShareInfo shareInfo = buildShareInfo((Almanac) v.getTag());
                // A null result, which happens when the view has no Almanac tag, skips sharing.
                if (shareInfo != null)
                    WeChatShare.getInstance().shareToFriends(shareInfo, this);
                break;
            case R.id.share_moments_almanac:
                AnalyticsTracker.trackClick("click_calendar_wechatmomentsshare");
                ShareInfo momentst = buildShareInfo((Almanac) v.getTag());
                if (momentst != null)
                    WeChatShare.getInstance().shareToTimeline(momentst, this);
                break;
            default:
                break;
        }
    }

    /**
     * Created lazily on the first share and reused; onReleaseResources dismisses it.
     */
    KRProgressDialog progressDialog;

    /**
     * Fills the share layout from the entry, renders it to a bitmap and returns the shared
     * ShareInfo, or null when almanac is null. The view holder is looked up once and then cached
     * in the layout's tag.
     */
    private ShareInfo buildShareInfo(Almanac almanac) {
        ShareInfo shareInfo = null;
        if (almanac != null) {
            if (progressDialog == null)
                progressDialog = new KRProgressDialog(this);
            progressDialog.show();
            ShareHolder holder;
            if (shareLayout.getTag() == null) {
                holder = new ShareHolder();
                holder.ivDateTens = (ImageView) shareLayout.findViewById(R.id.iv_almanac_date1_1);
                holder.ivDateUnits = (ImageView) shareLayout.findViewById(R.id.iv_almanac_date1_2);
                holder.tvCalendar = (TextView) shareLayout.findViewById(R.id.tv_almanac_calendar1);
                holder.tvContent = (TextView) shareLayout.findViewById(R.id.tv_almanac_content);
                holder.tvDate = (TextView) shareLayout.findViewById(R.id.tv_almanac_date1);
                holder.tvWeek = (TextView) shareLayout.findViewById(R.id.tv_almanac_week1);
                holder.tvForbiden = (TextView) shareLayout.findViewById(R.id.tv_forbiden);
                holder.tvSuit = (TextView) shareLayout.findViewById(R.id.tv_suit);
                holder.tvHistory = (TextView) shareLayout.findViewById(R.id.tv_history);
                holder.layoutShareContent = (LinearLayout)shareLayout.findViewById(R.id.layout_share_content);
            } else {
                holder = (ShareHolder) shareLayout.getTag();
            }
            holder.tvSuit.setText(ChannelUtils.setAlmanceSuitOrForbiden(almanac.suitable, AlmanacActivity.this));
            holder.tvForbiden.setText(ChannelUtils.setAlmanceSuitOrForbiden(almanac.taboos, AlmanacActivity.this));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.layoutShareContent.getLayoutParams();
            // Screens whose height from ScreenUtils is at most 1290 get a 5 dp bottom margin,
            // taller ones 10 dp.
            if (ScreenUtils.getScreenHeight(this) <= 1290) {
                params.bottomMargin = AndroidUtils.dp(5);
            } else {
                params.bottomMargin = AndroidUtils.dp(10);
            }
            holder.layoutShareContent.setLayoutParams(params);
            // A null or empty history falls back to a fixed slogan line.
            if (TextUtils.isEmpty(almanac.history_today)) {
                holder.tvHistory.setText("每天来看示例资讯「 向上签 」，天天向上");
            } else {
                holder.tvHistory.setText(almanac.history_today);
            }
            holder.tvWeek.setText(almanac.week);
            holder.tvCalendar.setText("【" + almanac.lunarYear + "】");
            holder.tvDate.setText(almanac.solarYear);
            holder.tvContent.setText(almanac.tips);
            // The day is shown as two digit images: day 27 gets the tens image 2 from this chain
            // and the units image 7 from 27 % 10.
            if (almanac.day < 10) {
                holder.ivDateTens.setImageResource(R.drawable.ic_number_0);
            } else if (almanac.day < 20) {
                holder.ivDateTens.setImageResource(R.drawable.ic_number_1);
            } else if (almanac.day < 30) {
                holder.ivDateTens.setImageResource(R.drawable.ic_number_2);
            } else if (almanac.day < 40) {
                holder.ivDateTens.setImageResource(R.drawable.ic_number_3);
            }
            setNumberImage(holder.ivDateUnits, almanac.day % 10);
            shareLayout.setTag(holder);
            // The capture comes after every text and image is set, so the bitmap shows this entry.
            shareInfo = captureShareInfo();
            shareInfo.share_type = 1;
        }
        return shareInfo;
    }

    /**
     * Maps a single digit from 0 to 9 to its drawable; any other value leaves the image as it was.
     */
    private void setNumberImage(ImageView imageView, int number) {
        switch (number) {
            case 0:
                imageView.setImageResource(R.drawable.ic_number_0);
                break;
            case 1:
                imageView.setImageResource(R.drawable.ic_number_1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_number_2);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_number_3);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_number_4);
                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_number_5);
                break;
            case 6:
                imageView.setImageResource(R.drawable.ic_number_6);
                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_number_7);
                break;
            case 8:
                imageView.setImageResource(R.drawable.ic_number_8);
                break;
            case 9:
                imageView.setImageResource(R.drawable.ic_number_9);
                break;
        }
    }

    // 微信分享
    private ShareInfo captureShareInfo() {
        // One ShareInfo is kept and its previous bitmap recycled first, so only the latest capture
        // stays in memory.
        if (shareInfo == null) {
            shareInfo = new ShareInfo();
        }
        if (shareInfo.bitmap != null) {
            shareInfo.bitmap.recycle();
            shareInfo.bitmap = null;
        }
        // The bitmap already holds a copy of the drawing cache; drawing the layout onto a canvas
        // over it renders the same content straight into that bitmap.
        Bitmap bitmap = getViewBitmap();
        Canvas canvas = new Canvas(bitmap);
        shareLayout.draw(canvas);
        shareInfo.bitmap = bitmap;
        shareInfo.bitmapW = bitmap.getWidth();
        shareInfo.bitmapH = bitmap.getHeight();
        return shareInfo;
    }

    /**
     * Each WeChat callback dismisses the progress dialog shown in buildShareInfo.
     */
    @Override
    public void onWeChatSuccess(String accessToken, String openId) {
        onReleaseResources();
        shareHolder = null;
    }

    @Override
    public void onWeChatFailure(String errorMsg) {
        onReleaseResources();
    }

    @Override
    public void onWeChatSuccess() {
        onReleaseResources();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void onResume() {
        // Dismisses any share progress dialog whenever the screen returns to the foreground.
        super.onResume();
        onReleaseResources();
    }

    @Override
    protected void onDestroy() {
        // Recycles the last captured share bitmap unless it is already recycled.
        if (shareInfo != null && shareInfo.bitmap != null && !shareInfo.bitmap.isRecycled()) {
            shareInfo.bitmap.recycle();
            shareInfo.bitmap = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onReleaseResources() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Forces the share layout to measure and lay out at the window size and copies its drawing
     * cache into a new bitmap. Returns null if the layout or the cache is missing. The cache flag,
     * cache background colour and alpha are saved first and put back only when a cache was
     * produced.
     */
    public Bitmap getViewBitmap() {
        Bitmap bitmap = null;
        if (shareLayout != null) {
            shareLayout.clearFocus();
            shareLayout.setPressed(false);
            boolean willNotCache = shareLayout.willNotCacheDrawing();
            shareLayout.setWillNotCacheDrawing(false);
            // Reset the drawing cache background color to fully transparent
            // for the duration of this operation
            int color = shareLayout.getDrawingCacheBackgroundColor();
            shareLayout.setDrawingCacheBackgroundColor(0);
            float alpha = shareLayout.getAlpha();
            shareLayout.setAlpha(1.0f);
            // A non-zero previous colour means an old cache may hold that background, so it is
            // dropped before rebuilding.
            if (color != 0) {
                shareLayout.destroyDrawingCache();
            }
            // EXACTLY specs force the full window size no matter how the layout sits on screen.
            int width = View.MeasureSpec.makeMeasureSpec(CommonUtils.getWindowWigth(this), View.MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(CommonUtils.getWindowHight(this), View.MeasureSpec.EXACTLY);
            shareLayout.measure(width, height);
            shareLayout.layout(0, 0, shareLayout.getMeasuredWidth(), shareLayout.getMeasuredHeight());
            shareLayout.buildDrawingCache();
            Bitmap drawingCache = shareLayout.getDrawingCache();
            if (drawingCache != null) {
                // The copy is taken before destroyDrawingCache, which releases the cache bitmap.
                bitmap = Bitmap.createBitmap(drawingCache);
                // Restore the view
                shareLayout.setAlpha(alpha);
                shareLayout.destroyDrawingCache();
                shareLayout.setWillNotCacheDrawing(willNotCache);
                shareLayout.setDrawingCacheBackgroundColor(color);
            }
        }
        return bitmap;
    }
}
