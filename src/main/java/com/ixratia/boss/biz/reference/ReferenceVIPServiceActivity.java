/*
 * Shows the user's assigned assistant (avatar, greeting, intro, WeChat id) and a grid of domains
 * whose push notifications can be switched on or off. initData2 attaches the adapter and starts
 * loadDomains, which fetches domains on an IO thread, turns them into PushItem objects and calls
 * showContent on the main thread. Tapping a cell flips the shared PushItem straight away, sends a
 * subscribe or unsubscribe request, and onPushResult flips it back if the request fails. The
 * PushItem objects in the adapter are the same ones the click handler reads from view tags, so
 * changes to them show up after notifyDataSetChanged.
 */
package com.ixratia.boss.biz.reference;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.reference.DomainList;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.analytics.AnalyticsTracker;
import com.tencent.android.tpush.XGPushConfig;
import com.logger.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReferenceVIPServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initData2 before loadDomains, so showContent can always hand it data.
     */
    PushAdapter mPushAdapter;
    /**
     * Created on first need and then reused for later prompts.
     */
    private MsgDialog mMsgDialog;
    /**
     * These view fields are filled and cleared by the generated binding class.
     */
    @BindView(R.id.content)
    ScrollView mContentView;
    @BindView(R.id.cover)
    ImageView mCoverView;
    @BindView(R.id.greeting)
    TextView mGreetingView;
    @BindView(R.id.layout_loading)
    LinearLayout mLoadingView;
    @BindView(R.id.push_container)
    PushGridView mPushContainerView;
    @BindView(R.id.push_summary)
    TextView mPushSummaryView;
    @BindView(R.id.push_title)
    TextView mPushTitleView;
    @BindView(R.id.summary)
    TextView mSummaryView;
    @BindView(R.id.wx)
    TextView mWXView;

    @Override
    public int provideLayoutId() {
        return R.layout.activity_reference_vip_service;
    }

    @Override
    protected void initData2(Bundle bundle) {
        findViewById(R.id.layout_top_bar).setBackgroundColor(getResources().getColor(R.color.c_26292F));
        mPushAdapter = new PushAdapter(this);
        mPushContainerView.setAdapter(mPushAdapter);
        mPushContainerView.setOnItemClickListener(this::onPushItemClick);
        loadDomains();
    }

    /**
     * The tapped cell's PushItem comes from the tag set in PushAdapter.getView, so a cell without
     * a tag is ignored.
     */
    void onPushItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ChannelUtils.isNotificationEnabled(this)) {
            // Notifications are disabled in the system: offer to open the app settings
            if (mMsgDialog == null) {
                mMsgDialog = new MsgDialog(this);
            }
            // The activity is the dialog's click listener, and the msg_right case in onClick
            // closes it and opens the app settings.
            mMsgDialog.show("\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5141\u8bb8\u63a8\u9001\u901a\u77e5",
                    "\u53bb\u8bbe\u7f6e", this);
        } else {
            PushItem item = (PushItem) view.getTag();
            if (item != null) {
                togglePush(item);
            }
        }
    }

    /**
     * Updates optimistically: the cell redraws right away, and onPushResult handles the server's
     * answer.
     */
    private void togglePush(PushItem item) {
        if (!NetworkUtils.isAvailable()) {
            ToastUtils.showMessage(R.string.error_view_net);
        } else {
            item.subscribed = !item.subscribed;
            // Captures the requested state per call. If the user taps on, then off before the
            // first reply, and the first request fails, the item is reset to !true = false.
            boolean requested = item.subscribed;
            mPushAdapter.notifyDataSetChanged();
            AnalyticsTracker.trackClick(item.subscribed ? "click_projectpush_on" : "click_projectpush_off");
            // The push SDK's device token is sent with the domain id so the server can target this
            // device.
            String token = XGPushConfig.getToken(KrApplication.getBaseApplication());
            if (item.subscribed) {
                // Only response code 0 counts as success; any other code and any error both go
                // through the failure path.
                ApiClient.newsApi().subscribeDomain(item.id, token)
                        .compose(RxSchedulers.switchSchedulers())
                        .subscribe(response -> onPushResult(response.code == 0, item, requested),
                                e -> {
                                    LogUtils.e();
                                    onPushResult(false, item, requested);
                                });
            } else {
                ApiClient.newsApi().unsubscribeDomain(item.id, token)
                        .compose(RxSchedulers.switchSchedulers())
                        .subscribe(response -> onPushResult(response.code == 0, item, requested),
                                e -> {
                                    LogUtils.e();
                                    onPushResult(false, item, requested);
                                });
            }
        }
    }

    /**
     * requested holds the state this request asked for, so both messages describe the
     * attempted change. The failure branch restores the state from before this request.
     */
    private void onPushResult(boolean success, PushItem item, boolean requested) {
        if (success) {
            ToastUtils.showMessage(requested ? R.string.reference_vip_service_push_on
                    : R.string.reference_vip_service_push_off);
        } else {
            ToastUtils.showMessage(requested ? R.string.reference_vip_service_push_on_failure
                    : R.string.reference_vip_service_push_off_failure);
            // Revert the optimistic toggle
            item.subscribed = !requested;
            mPushAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Offline, it still calls showContent with an empty list, so the assistant header is shown,
     * the push grid stays hidden and the loading view is removed.
     */
    private void loadDomains() {
        if (!NetworkUtils.isAvailable()) {
            showContent(new ArrayList<>());
            ToastUtils.showMessage(R.string.error_view_net);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            // subscribeOn puts the request and both map steps on the IO scheduler; only
            // showContent and the error handler run on the main thread.
            ApiClient.newsApi().getDomains(20).subscribeOn(Schedulers.io())
                    .map(ResponseFilter.filterData()).map(ReferenceVIPServiceActivity::toPushItems)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(this::showContent, e -> {
                        LogUtils.e();
                        // A failed load is handled like the offline case: header only, plus a
                        // network toast.
                        showContent(new ArrayList<>());
                        ToastUtils.showMessage(R.string.error_view_net);
                    });
        }
    }

    /**
     * Keeps the server's order. A null item list gives an empty result, which keeps the push
     * section hidden.
     */
    static List<PushItem> toPushItems(DomainList list) {
        List<PushItem> items = new ArrayList<>();
        List<DomainList.DomainBean> beans = list.getItems();
        if (beans != null) {
            for (DomainList.DomainBean bean : beans) {
                PushItem item = new PushItem();
                item.id = bean.getId();
                item.name = bean.getName();
                item.subscribed = bean.isSubscribe();
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Fills the assistant header on every call, but only shows the push section when the list is
     * non-empty; nothing here hides it again. The loading view is hidden on every path.
     */
    private void showContent(List<PushItem> list) {
        AccountManager.UserToVC userToVC = AccountManager.getInstance().getUserToVC();
        String name = userToVC.getName();
        String serverAvatar = userToVC.getServerAvatar();
        String serverName = userToVC.getServerName();
        String serverWechat = userToVC.getServerWechat();
        ImageLoader.instance().disCropCircle(this, serverAvatar, mCoverView);
        // TextUtils.isEmpty treats both null and "" as empty, so either one picks the greeting
        // without a name.
        if (TextUtils.isEmpty(name)) {
            mGreetingView.setText(getString(R.string.reference_vip_service_greeting_empty));
        } else {
            mGreetingView.setText(getString(R.string.reference_vip_service_greeting, name));
        }
        mSummaryView.setText(getString(R.string.reference_vip_service_assistant_intro, serverName));
        mWXView.setText(serverWechat);
        if (!list.isEmpty()) {
            mPushTitleView.setVisibility(View.VISIBLE);
            mPushSummaryView.setVisibility(View.VISIBLE);
            mPushContainerView.setVisibility(View.VISIBLE);
            mPushAdapter.setData(list);
            // Scrolls back to the top once the grid's height has grown.
            mContentView.smoothScrollTo(0, 0);
        }
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.wx})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                close();
                break;
            case R.id.layout_error:
                loadDomains();
                break;
            case R.id.wx:
                {
                    // Copies whatever the WeChat view currently shows, so nothing happens before
                    // showContent has filled it.
                    String wechat = mWXView.getText().toString();
                    if (!TextUtils.isEmpty(wechat)) {
                        CommonUtils.toCopy(KrApplication.getBaseApplication(), wechat);
                        ToastUtils.showMessage(R.string.reference_vip_service_wx_copy);
                    }
                    break;
                }
            case R.id.msg_right:
                // mMsgDialog is assigned in onPushItemClick before the dialog that routes here is
                // shown.
                mMsgDialog.dismiss();
                ChannelUtils.gotoAppDetailSettingIntent(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key closes the activity and then still passes the event to the superclass.
            case KeyEvent.KEYCODE_BACK:
                close();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        finish();
        exitAct(this);
    }

    public static void startVIPServiceActivity(Context context) {
        // The page view is recorded right after the launch request is made.
        startIntent(context, ReferenceVIPServiceActivity.class);
        AnalyticsTracker.trackPage("page_VIP");
    }

    /**
     * Backs the push grid; setData copies the list's references, so items are shared with the rest
     * of the activity.
     */
    private static class PushAdapter extends BaseAdapter {
        private List<PushItem> items = new ArrayList<>();
        private Context context;

        PushAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<PushItem> list) {
            // Clearing before addAll makes each call replace the old items rather than add to
            // them.
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions act as ids because the adapter keeps no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup group) {
            // Recycled cells are reused, so every branch below resets color, background and icon
            // to avoid stale styling.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_reference_vip_service_push, group, false);
            }
            TextView nameView = (TextView) view.findViewById(R.id.name);
            PushItem item = items.get(position);
            nameView.setText(item.name);
            View itemView = view.findViewById(R.id.item);
            ImageView iconView = (ImageView) view.findViewById(R.id.icon);
            // Shown as on only when subscribed and notifications are allowed by the system
            if (item.subscribed && ChannelUtils.isNotificationEnabled(context)) {
                nameView.setTextColor(context.getResources().getColor(R.color.font_app_main));
                itemView.setBackgroundResource(R.drawable.bg_reference_vip_service_push_on);
                iconView.setImageResource(R.drawable.ic_reference_vip_service_push_on);
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.font_app_minor));
                itemView.setBackgroundResource(R.drawable.bg_reference_vip_service_push_off);
                iconView.setImageResource(R.drawable.ic_reference_vip_service_push_off);
            }
            // Tags the cell with the live PushItem so the click handler changes the same object
            // this adapter draws.
            view.setTag(item);
            return view;
        }
    }

    /**
     * Mutable row model; subscribed is flipped in place by togglePush and onPushResult.
     */
    static class PushItem {
        int id;
        String name;
        boolean subscribed;

        /**
         * Private, so instances are only created inside the activity, in toPushItems.
         */
        private PushItem() {}
    }
}
