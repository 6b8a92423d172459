/*
 * Shows one list of articles for a tag, a column or an author, chosen by the type extra 1, 2 or 3
 * that the static starters put in the intent. initData2 creates the presenter and gives it the
 * type and a key, initView builds the adapter, and initData fills header item 0 from the extras
 * before asking for the first page. The presenter answers through the PolyCallback methods, which
 * dismiss the progress dialog, fill or extend the adapter and redraw the header. Scrolling fades
 * the bar and title and requests the next page, guarded by the presenter's loading flag and the
 * adapter's reachedBottom flag.
 */
package com.ixratia.boss.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.boss.entity.AuthorUser;
import com.ixratia.boss.entity.ColumnNewsList;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.entity.SearchInfo;
import com.ixratia.boss.entity.SearchList;
import com.ixratia.boss.entity.Subscribe;
import com.ixratia.boss.entity.Tags;
import com.ixratia.boss.ui.presenter.PolymerizationPresenter;
import com.ixratia.boss.ui.adapter.PolyAdapter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.PolyCallback;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 聚合tag  、作者、专栏页
 * 具体处理参考不同页面在设置头部上的不同处理
 */

public class PolymerizationActivity extends BaseActivity implements View.OnClickListener, PolyCallback {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.bar_title)
    TextView barTitle;
    @BindView(R.id.poly_bar_rl)
    RelativeLayout polyBarRl;
    @BindView(R.id.poly_empty_ll)
    LinearLayout poly_empty_ll;
    @BindView(R.id.poly_error_ll)
    LinearLayout poly_error_ll;
    /**
     * Intent extra keys. NEWS_TYPE_KEY holds 1 for a tag, 2 for a column and 3 for an author,
     * matching the page names tracked in initData2. TAGS_ID_KEY and TAGS_IS_FAV_KEY are set only
     * by the six-argument starter.
     */
    public static final String NEWS_ID_KEY = "news_id", COVER_KEY = "cover", TITLE_NAME_KEY = "title_name", COLUMN_BRIEF_KEY = "column_brief", TAGS_ID_KEY = "tags_id",
            TAGS_IS_FAV_KEY = "tags_is_fav", NEWS_TYPE_KEY = "news_type";

    /**
     * Shown before each full reload and dismissed by onReleaseResources; it is null until initView
     * runs.
     */
    private KRProgressDialog progressDialog;
    /**
     * Created lazily and shared by the notification prompt and the follow dialog. onFavSuccess
     * shows its dialog only while this is still null, so once either dialog exists a later follow
     * shows a toast instead.
     */
    private MsgDialog msgDialog;
    /**
     * Set when the user is sent to system settings, so that onResume redraws the header once on
     * return.
     */
    private boolean returnFromSettings = false;
    private PolyAdapter adapter;

    @Override
    public int provideLayoutId() {
        return R.layout.activity_polymerization;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // A missing extra reads as 0, so the range check below closes the activity before any
        // presenter is created.
        int newsType = getIntent().getIntExtra(NEWS_TYPE_KEY, 0);
        if (newsType > 0 && newsType <= 3) {
            presenter = new PolymerizationPresenter(this);
            getPresenter().newsType = newsType;
            // A tag page is keyed by its name, so type 1 reads TITLE_NAME_KEY; columns and authors
            // are keyed by NEWS_ID_KEY.
            getPresenter().extraValue = getIntent().getStringExtra(newsType == 1 ? TITLE_NAME_KEY : NEWS_ID_KEY);
            // newsType and extraValue are assigned first, so both hold their values when init() is
            // called.
            presenter.init();
            switch (newsType) {
                case 1:
                    AnalyticsTracker.trackPage("page_tag");
                    break;
                case 2:
                    AnalyticsTracker.trackPage("page_column");
                    break;
                case 3:
                    AnalyticsTracker.trackPage("page_writer");
                    break;
            }
        } else {
            finish();
            exitAct(this);
        }
    }

    @Override
    public void initView() {
        progressDialog = new KRProgressDialog(this);
        adapter = new PolyAdapter(this, false, this);
        // Reads the presenter, so this depends on initData2 having created it.
        adapter.searchType = getPresenter().newsType;//设置搜索类型
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        // Bar background starts fully transparent; the scroll listener raises it as the header
        // scrolls away.
        topAlpha(0f);
        // On Lollipop and later the bar is pushed down by the status bar height so its contents
        // sit below the status bar.
        if (SystemInfoUtils.isLollipop())
            polyBarRl.setPadding(0, AndroidUtils.getStatusHeight(), 0, 0);
    }

    @Override
    public void initListener() {
        //在头部隐藏过程中调整导航bar透明度
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Position 0 is the header, so the visible index decides which of three fade
                // phases applies.
                int i = manager.findFirstVisibleItemPosition();
                if (i == 0) {//头部可见
                    topTextAlpha(0);
                    int[] position = new int[2];
                    // Item 1 is the row below the header; its top y on screen against the header
                    // height sets the bar background alpha, which topAlpha clamps into 0–255.
                    View view = manager.findViewByPosition(1);
                    if (view != null) {
                        view.getLocationOnScreen(position);
                        topAlpha(1f - position[1] / AndroidUtils.headerHeight);
                    }
                } else if (i == 1) {//头部已隐藏，渐显导航bar文字
                    int[] position = new int[2];
                    View view = manager.findViewByPosition(2);
                    if (view != null) {
                        view.getLocationOnScreen(position);
                        // The float cast keeps the ratio fractional: item 2 at y 50 with height
                        // 200 gives title alpha 1 − 0.25 = 0.75.
                        topTextAlpha(1f - (float) position[1] / view.getMeasuredHeight());
                    }
                    topAlpha(1f);
                } else if (i > 1) {//头部完全隐藏
                    topTextAlpha(1f);
                    topAlpha(1f);
                }
                // Pages forward only while scrolling down and once the last visible row is within
                // 10 of the end: with 30 items, last visible 20 satisfies 20 ≥ 20.
                if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 10 && dy > 0) {//接近底部时加载更多
                    // loading is set here, before the request, so later scroll events skip the
                    // request while it is still true; reachedBottom stops paging once every item
                    // is loaded.
                    if (!getPresenter().loading && !adapter.reachedBottom) {
                        getPresenter().loading = true;
                        getPresenter().initList(false);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        String title_name = getIntent().getStringExtra(TITLE_NAME_KEY);
        String cover = getIntent().getStringExtra(COVER_KEY);
        String column_brief = getIntent().getStringExtra(COLUMN_BRIEF_KEY);
        // The same title extra serves as both the column name and the tag name; author fields stay
        // empty until onUserSuccess fills them.
        adapter.headerInfo.item_column_name = title_name;
        adapter.headerInfo.item_column_brief = column_brief;
        adapter.headerInfo.cover = cover;
        adapter.headerInfo.item_tags_name = title_name;
        adapter.headerInfo.item_tags_fav = getIntent().getBooleanExtra(TAGS_IS_FAV_KEY, false);//tag的是否关注状态
        getPresenter().tagsId = getIntent().getStringExtra(TAGS_ID_KEY);//tag的id
        barTitle.setText(title_name);
        // Clears any previous list so a reload starts from an empty adapter.
        adapter.setList(null);//清空列表
        topTextAlpha(0);//还原标题透明度
        progressDialog.show();
        //订阅状态加载
        if (2 == getPresenter().newsType)
            getPresenter().columnSubscribeInfo();
        // true marks a refresh: the success callbacks replace the list and toggle the empty view
        // instead of appending.
        getPresenter().initList(true);
    }

    @OnClick({R.id.back, R.id.poly_error_ll})
    @Override
    public void onClick(final View v) {
        // Drops taps that come too soon after the previous one. An article's tap is left to the
        // guard of NewsDetailActivity's starter, as on the other lists: checked twice, the tap
        // would be dropped whenever a millisecond passes between the two checks.
        if (v.getId() != R.id.article_item && CommonUtils.isFastDoubleClick())
            return;
        // Only back and poly_error_ll are bound here; the other ids reach this method from
        // elsewhere, and MsgDialog.show receives this activity as an argument.
        switch (v.getId()) {
            case R.id.back://x 返回
                finish();
                exitAct(this);
                break;
            case R.id.poly_error_ll://点击空白重新加载
                progressDialog.show();
                getPresenter().initList(true);
                break;
            // Leaves for the app's system settings page; returnFromSettings makes onResume redraw
            // the header on return.
            case R.id.msg_right:
                msgDialog.dismiss();
                returnFromSettings = true;
                ChannelUtils.gotoAppDetailSettingIntent(this);
                break;
            case R.id.tags_header_brief://右侧关注
                AnalyticsTracker.trackClick("click_tag_subscribe");
                progressDialog.show();
                getPresenter().fav();
                break;
            case R.id.button_switch://专栏推送
                // With notifications off, nothing is sent to the presenter; the prompt is shown
                // and header item 0 is redrawn so the switch shows its previous state again.
                if (!ChannelUtils.isNotificationEnabled(this)) {
                    if (msgDialog == null)
                        msgDialog = new MsgDialog(this);
                    String optionTitle = "请在系统设置中允许推送通知";
                    String tX = "去设置";
                    msgDialog.show(optionTitle, tX, this);
                    adapter.notifyItemChanged(0);//还原按钮状态
                    break;
                }
                // Toggles from the current header flag; the flag itself changes only in
                // subscribeColumn and unSubscribeColumn.
                if (!adapter.headerInfo.isSubscribe)
                    getPresenter().subscribeColumn();
                else
                    getPresenter().unSubscribeColumn();
                break;
            case R.id.article_item://文章列表中的item，跳转详情页
                // Taps whose tag is not a SearchInfo are ignored.
                if (v.getTag() instanceof SearchInfo) {
                    SearchInfo info = (SearchInfo) v.getTag();
                    int[] position = new int[2];
                    // The row's top and bottom screen y are passed to the detail activity, and
                    // transitions are set to none just after it starts.
                    v.getLocationOnScreen(position);
                    NewsDetailActivity.startNewsDetailActivity(this, info.id, position[1], position[1] + v.getHeight(), true);
                    overridePendingTransition(0, 0);
                    // Marks the article read by its id as a string, then redraws the whole list.
                    ReadArticleUtils.saveReadArticle(info.id + "");//记录已读
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onFailure(String msg, int code) {
        // Late presenter callbacks after finish are dropped.
        if (isFinishing())
            return;
        onReleaseResources();
        // When error_401 returns true for the code, the toast is skipped.
        if (error_401(code))
            return;
        ToastUtils.showMessage(msg);
    }

    @Override
    public void onTagsSuccess(SearchList searchList, int code, boolean isRefresh) {
        if (isFinishing())
            return;
        onReleaseResources();
        List<SearchInfo> dataList = searchList.items;
        //补充头部
        adapter.headerInfo.item_tags_name = barTitle.getText().toString();
        adapter.headerInfo.item_tags_can_click = true;
        if (isRefresh) {//刷新
            // The empty view is decided only on a refresh; an empty later page leaves it as it is.
            poly_empty_ll.setVisibility((dataList == null || dataList.size() == 0) ? View.VISIBLE : View.GONE);
            adapter.setList(dataList);
        } else adapter.addList(dataList);
        // Stops paging once the adapter holds the presenter's total: total 45 with 45 loaded gives
        // true, and a total of 0 is true at once.
        adapter.reachedBottom = (getPresenter().totalCount <= adapter.getCount());
    }

    @Override
    public void onColumnSuccess(ColumnNewsList searchList, int code, boolean isRefresh) {
        if (isFinishing())
            return;
        onReleaseResources();
        List<SearchInfo> dataList = searchList.items;
        if (isRefresh) {//刷新
            poly_empty_ll.setVisibility((dataList == null || dataList.size() == 0) ? View.VISIBLE : View.GONE);
            adapter.setList(dataList);
        } else adapter.addList(dataList);
        adapter.reachedBottom = (getPresenter().totalCount <= adapter.getCount());
    }

    @Override
    public void onUserSuccess(AuthorUser user, int code) {
        if (isFinishing())
            return;
        // A null user leaves the title and header unchanged. This callback does not dismiss the
        // progress dialog.
        if (user != null) {
            barTitle.setText(user.name);
            adapter.headerInfo.item_author_name = user.name;
            adapter.headerInfo.item_author_introduction = user.introduction;
            adapter.headerInfo.item_author_avatar_url = user.avatar_url;
            // An author without a role gets an empty description.
            adapter.headerInfo.item_author_description = user.role != null ? user.role.description : "";
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onTagsInfoSuccess(Tags tags, int code) {
        onReleaseResources();
        if (tags != null) {
            // The server's tag id, as a string, replaces the one read from the intent, and later
            // follow requests use it.
            getPresenter().tagsId = tags.id + "";
            adapter.headerInfo.cover = tags.cover;//采用最新的tag封面
            adapter.headerInfo.item_tags_fav = tags.is_favorite;//采用最新的关注状态
            adapter.notifyItemChanged(0);//采用最新的头部数据
        }
    }

    @Override
    public void topAlpha(float f) {
        // Scales 0–1 to 0–255 and clamps: 0.5 gives 127, 1.2 gives 306 and then 255, and any
        // negative value gives 0.
        f *= 255;
        if (f > 255) f = 255;//保证不透明
        if (f < 0) f = 0;//保证完全透明
        polyBarRl.getBackground().setAlpha((int) f);
    }

    @Override
    public void topTextAlpha(float f) {
        barTitle.setAlpha(f);
    }

    @Override
    public void onFavSuccess(boolean is_favorite) {
        if (isFinishing())
            return;
        onReleaseResources();
        // The follow dialog appears only on a follow, only while the stored flag is still true
        // (default true), and only if msgDialog was never created; writing false afterwards means
        // it is shown once.
        if (is_favorite && MmkvStore.get().get("show_follow_dialog", true) && msgDialog == null) {
            msgDialog = new MsgDialog(this);
            String optionTitle = "关注成功";
            String tX = "想发现更多好内容？去［关注］看看吧";
            String tY = "知道了";
            msgDialog.show(optionTitle, tX, tY, R.drawable.image_popup_follow, this, 1);
            MmkvStore.get().put("show_follow_dialog", false).commit();
        } else
            ToastUtils.showMessage(is_favorite ? R.string.uo_follow : R.string.uo_un_follow);
        if (is_favorite) {//只有关注成功才有改变，取消关注不触发
            // Only a follow updates the stored has_fav_tags flag and notifies AccountManager.
            MmkvStore.get("user").put("has_fav_tags", true).commit();
            AccountManager.getInstance().focusChange();
        }
        adapter.headerInfo.item_tags_fav = is_favorite;
        adapter.notifyItemChanged(0);
    }

    @Override
    public void netError(boolean netError) {
        // The error view replaces the empty view while offline; a false value hides only the error
        // view.
        if (netError) {//出现断网提示
            onReleaseResources();
            poly_empty_ll.setVisibility(View.GONE);
            poly_error_ll.setVisibility(View.VISIBLE);
        } else
            poly_error_ll.setVisibility(View.GONE);
    }

    @Override
    public void subscribeColumn(int code) {
        // A successful subscribe still prompts for notification permission if notifications are
        // off.
        if (!ChannelUtils.isNotificationEnabled(this)) {
            if (msgDialog == null)
                msgDialog = new MsgDialog(this);
            String optionTitle = "请在系统设置中允许推送通知";
            String tX = "去设置";
            msgDialog.show(optionTitle, tX, this);
        }
        adapter.headerInfo.isSubscribe = true;
        if (!TextUtils.isEmpty(adapter.headerInfo.item_column_name))
            AnalyticsTracker.clickColumnPush(true, adapter.headerInfo.item_column_name);
        // The "local_switch" payload asks the adapter for a partial update of the header instead
        // of a full rebind.
        adapter.notifyItemChanged(0, "local_switch");
    }

    @Override
    public void unSubscribeColumn(int code) {
        // Only the flag changes here; the header is not redrawn.
        adapter.headerInfo.isSubscribe = false;
        if (!TextUtils.isEmpty(adapter.headerInfo.item_column_name))
            AnalyticsTracker.clickColumnPush(false, adapter.headerInfo.item_column_name);
    }

    @Override
    public void isColumnSubscribe(int code, Subscribe subscribe) {
        adapter.headerInfo.isSubscribe = subscribe.is_subscribe;
        // The header is redrawn only when notifications are on and the column is subscribed;
        // otherwise only the flag is stored.
        if (ChannelUtils.isNotificationEnabled(this) && adapter.headerInfo.isSubscribe)
            adapter.notifyItemChanged(0);
    }

    @Override
    protected void onReleaseResources() {
        // Null before initView has created it.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    //--------------------开始聚合详情页--------------------

    /**
     * 进入聚合页(带id参数)
     */
    public static void startActivity(Context context, int type, String newsId) {
        // The starters differ only in which extras they add; extras left out read as null, or
        // false for TAGS_IS_FAV_KEY.
        context.startActivity(new Intent(context, PolymerizationActivity.class)
                .putExtra(NEWS_TYPE_KEY, type)
                .putExtra(NEWS_ID_KEY, newsId));
        enterAct(context);
    }

    /**
     * 进入聚合页(带id和名称参数)
     */
    public static void startActivity(Context context, int type, String newsId, String titleName) {
        context.startActivity(new Intent(context, PolymerizationActivity.class)
                .putExtra(NEWS_TYPE_KEY, type)
                .putExtra(NEWS_ID_KEY, newsId)
                .putExtra(TITLE_NAME_KEY, titleName));
        enterAct(context);
    }

    /**
     * 进入聚合页(带id、名称和专栏描述参数)
     */
    public static void startActivity(Context context, int type, String newsId, String titleName, String columnBrief) {
        context.startActivity(new Intent(context, PolymerizationActivity.class)
                .putExtra(NEWS_TYPE_KEY, type)
                .putExtra(NEWS_ID_KEY, newsId)
                .putExtra(TITLE_NAME_KEY, titleName)
                .putExtra(COLUMN_BRIEF_KEY, columnBrief));
        enterAct(context);
    }

    /**
     * 进入聚合页(带id、名称、专栏描述和封面参数)
     */
    public static void startActivity(Context context, int type, String newsId, String titleName, String columnBrief, String cover) {
        context.startActivity(new Intent(context, PolymerizationActivity.class)
                .putExtra(NEWS_TYPE_KEY, type)
                .putExtra(NEWS_ID_KEY, newsId)
                .putExtra(TITLE_NAME_KEY, titleName)
                .putExtra(COVER_KEY, cover)
                .putExtra(COLUMN_BRIEF_KEY, columnBrief));
        enterAct(context);
    }

    /**
     * 进入tag详情页(带id/关注状态/简介/名称参数)
     */
    public static void startActivity(Context context, int type, String titleName, String columnBrief, String newsId, boolean isFav) {
        context.startActivity(new Intent(context, PolymerizationActivity.class)
                .putExtra(NEWS_TYPE_KEY, type)
                .putExtra(TAGS_ID_KEY, newsId)
                .putExtra(TITLE_NAME_KEY, titleName)
                .putExtra(TAGS_IS_FAV_KEY, isFav)
                .putExtra(COLUMN_BRIEF_KEY, columnBrief));
        enterAct(context);
    }

    /**
     * The cast relies on initData2 having set presenter to a PolymerizationPresenter; before that
     * it is not one.
     */
    private PolymerizationPresenter getPresenter() {
        return (PolymerizationPresenter) presenter;
    }

    /**
     * 从系统设置返回后刷新头部的推送状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Redraws header item 0 once so the push switch shows the permission state chosen in
        // settings.
        if (returnFromSettings) {
            adapter.notifyItemChanged(0);
            returnFromSettings = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the exit transition, and the event is still handed to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                exitAct(this);
                break;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * EventBus delivers on the main thread; after a login the first page is reloaded unless the
     * activity is closing.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.MessageEventCode) {
            case UserLoginTran.USER_LOGIN_SUCCESSFUL:
                if (!isFinishing()) {//重新加载列表
                    progressDialog.show();
                    getPresenter().initList(true);
                }
                break;
        }
    }
}
