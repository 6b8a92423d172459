/*
 * Shows one news article as a RecyclerView list whose rows come from NewsDetailAdapterTwo, with
 * the article body in a WebView row and an optional audio row. initContent registers the error and
 * download receivers, sets up the list, attaches a NewsDetailPresenter and starts loading the
 * article id taken from the launching intent. onDestroy undoes those steps. The presenter hands
 * back the audio through initAudio, and playOrPauseAudio, gotoDetail and downloadAudio later turn
 * that detail into an Audio for AudioPlayerManager. Brightness and font choices from the "more"
 * dialog reach the window, system settings and WebView through settingsCallback.
 */
package com.ixratia.boss.module.newsDetail;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.db.prefs.ReaderSettings;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.JsonUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.immersive.StatusBarUtils;
import com.ixratia.boss.base.list.activity.BaseListActivity;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.AudioDetail;
import com.ixratia.boss.entity.AudioInfo;
import com.ixratia.boss.entity.NewsDetailFontType;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.module.newsDetail.holder.ArticleContentHolder;
import com.ixratia.boss.module.newsDetail.holder.AudioHolder;
import com.ixratia.boss.player.AudioPlayerManager;
import com.ixratia.boss.player.KRAudioActivity;
import com.ixratia.boss.player.model.Audio;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.BrightnessCallback;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.ui.dialog.NewsDetailMoreDialog;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.db.OrmDatabase;
import com.aspsine.multithreaddownload.DownloadInfo;
import com.logger.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

public class NewsDetailActivityTwo extends BaseListActivity<CommonItem> implements View.OnClickListener, AudioPlayerView, AudioControlHost {

    /**
     * Intent extra key for the article id, written by instance and read back as a string by
     * loadArticle.
     */
    public static final String ID_EXTRA = "id";
    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    /**
     * Created only in setupRecyclerView when an adapter exists. onRetryClick, onDestroy, initAudio
     * and the audio methods all dereference it, so they need that setup to have run.
     */
    protected NewsDetailPresenter presenter;
    /**
     * The view that shows the page's states (loading, error, empty, content): the list, whose
     * adapter rows show them.
     */
    protected View pageView;
    private MsgDialog msgDialog;

    /**
     * Id of this article's audio. It is set by initAudio and is 0 until then.
     * isCurrentAudioPlaying compares it with the player's current audio id.
     */
    private int audioId;
    /**
     * Becomes true once openAudio has handed this audio to the player. After that,
     * playOrPauseAudio only toggles playback instead of opening the audio again.
     */
    private boolean audioListOpened;
    /**
     * Set by initAudio. While it is null, openAudio and downloadAudio do nothing, and the download
     * receiver skips its database lookup.
     */
    private AudioDetail audioDetail;

    /**
     * 通过设置Brightness自己管理App的亮度
     */
    BrightnessCallback settingsCallback = new BrightnessCallback() {

        @Override
        public void screenBrightness(int value) {
            // Without permission to write system settings, the chosen value is dropped and the
            // user is sent to grant it, so they must pick the brightness again afterwards.
            if (!SystemInfoUtils.canWriteSystemSettings()) {
                requestWriteSettings();
            } else {
                if (ChannelUtils.isAutoBrightness(NewsDetailActivityTwo.this)) {
                    ChannelUtils.stopAutoBrightness(NewsDetailActivityTwo.this);
                }
                ChannelUtils.setBrightness(NewsDetailActivityTwo.this, value);
                // Reads the system value back on its 0 to 255 scale, with -1 if it is missing, and
                // converts it to the window's 0 to 1 scale. For example, 128 gives about 0.50. A
                // value of 0 or -1 falls outside (0, 1], so the window keeps its previous
                // brightness.
                int screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                float screenBrightness2 = (float) screenBrightness / 255;
                if (screenBrightness2 > 0 && screenBrightness2 <= 1) {
                    params.screenBrightness = screenBrightness2;
                }
                // Changes to the attributes take effect only once they are set back on the window.
                getWindow().setAttributes(params);
            }
        }

        // asks the user to grant the permission to write system settings
        @TargetApi(Build.VERSION_CODES.M)
        private void requestWriteSettings() {
            ToastUtils.showMessage(R.string.system_manage_write_settings);
            // The package URI opens the system page where this app can be allowed to modify system
            // settings.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }

        @Override
        public void font(NewsDetailFontType type) {
            // Nothing happens when the chosen type equals the saved one. Nothing happens either
            // while the WebView does not exist yet, and in that case the choice is not saved.
            if (ReaderSettings.getNewsFontType() != type) {
                if (getWebView() != null) {
                    ReaderSettings.saveNewsFontType(type);
                    String fontSize = ChannelUtils.getNewsDetailSize();
                    // Calls the loaded page's setContentFontSize function with the size string
                    // through a javascript: URL, after the new type has been saved.
                    String javascript = "javascript:setContentFontSize('" + fontSize + "')";
                    getWebView().loadUrl(javascript);
                }
            }
        }
    };

    /**
     * Registered globally in initContent and unregistered in onDestroy. It shows the error text carried
     * in the broadcast.
     */
    BroadcastReceiver errorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ixratia.boss.error".equals(intent.getAction())) {
                String audioError = intent.getStringExtra("audio_service_error_extra");
                ToastUtils.showMessage(audioError);
            }
        }
    };

    /**
     * Listens through LocalBroadcastManager for download updates, which carry a DownloadInfo as
     * JSON in an extra. Complete, canceled, failed and paused each show a toast, and any other
     * status is ignored.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ixratia.boss:action_download_broad_cast".equals(action)) {
                String extra = intent.getStringExtra("extra_download_info");
                // If the JSON does not parse to a DownloadInfo, the broadcast is ignored.
                DownloadInfo downloadInfo = JsonUtils.parseJson(extra, DownloadInfo.class);
                if (downloadInfo != null) {
                    AudioHolder audioHolder;
                    int status = downloadInfo.getStatus();
                    switch (status) {
                        case DownloadInfo.STATUS_COMPLETE:
                            // This cast holds because provideAdapter returns newAdapter(). A
                            // subclass overriding newAdapter must still return a
                            // NewsDetailAdapterTwo.
                            audioHolder = ((NewsDetailAdapterTwo) adapter).getAudioHolder();
                            // The audio row is marked downloaded only when this article's own
                            // audio record in the database is complete, whichever download the
                            // broadcast reports.
                            AudioInfo doneInfo = audioDetail != null
                                    ? OrmDatabase.getInstance().getQueryById(AudioInfo.class, audioDetail.getId()) : null;
                            if (audioHolder != null && doneInfo != null
                                    && doneInfo.getStatus() == DownloadInfo.STATUS_COMPLETE) {
                                audioHolder.setDownload(true);
                            }
                            ToastUtils.showMessage(R.string.download_toast_complete);
                            break;
                        case DownloadInfo.STATUS_CANCELED:
                            ToastUtils.showMessage(getString(R.string.download_toast_cancel));
                            break;
                        case DownloadInfo.STATUS_FAILED:
                            ToastUtils.showMessage(getString(R.string.download_toast_fail));
                            break;
                        case DownloadInfo.STATUS_PAUSED:
                            ToastUtils.showMessage(R.string.download_toast_pause);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Builds the intent that opens this screen for the given article id.
     */
    public static Intent instance(Context context, String id) {
        return new Intent(context, NewsDetailActivityTwo.class).putExtra(ID_EXTRA, id);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter provideAdapter() {
        return newAdapter();
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_news_detail_two;
    }

    protected NewsDetailAdapterTwo newAdapter() {
        // The activity serves as both the context and the rows' click listener, and false is
        // passed as the base adapter's isLoadMore flag.
        return new NewsDetailAdapterTwo(this, this, false);
    }

    public void transparent() {
        StatusBarUtils.setTranslucentStatus(this);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        transparent();
        pageView = mRecyclerView;

        // The error receiver is registered on the context, so it gets system-wide broadcasts. The
        // download receiver goes through LocalBroadcastManager, which only delivers broadcasts
        // sent inside this process.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixratia.boss.error");
        registerReceiver(errorReceiver, filter);

        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("com.ixratia.boss:action_download_broad_cast");
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, downloadFilter);

        // This call also creates the presenter and starts the load, so onDestroy's
        // presenter.detachView depends on it having run with an adapter.
        setupRecyclerView();
    }

    protected void setupRecyclerView() {
        // With no adapter, nothing below runs: there is no layout manager, no presenter and no
        // article load.
        if (adapter != null) {
            adapter.setOnErrorListener(new BaseRefreshLoadMoreAdapter.OnErrorListener() {
                @Override
                public void onRetryListener() {
                    // Retry on the error row restarts the presenter. A footer retry does nothing.
                    onRetryClick(mRecyclerView);
                }

                @Override
                public void onFooterRetryListener() {
                }
            });
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(adapter);
            setupHeader();
            presenter = createPresenter();
            // The view is attached before loadArticle starts the presenter, so the presenter's
            // results have a view to reach.
            presenter.attachView(this);
            loadArticle();
        }
    }

    void onRetryClick(View v) {
        // Restarts the presenter with the id that loadArticle already set. The clicked view is not
        // used.
        presenter.start();
    }

    protected NewsDetailPresenter createPresenter() {
        return new NewsDetailPresenter();
    }

    // hook for subclasses, does nothing here
    protected void setupHeader() {
    }

    protected void loadArticle() {
        // getStringExtra gives null when the activity was launched without the extra.
        String articleId = getIntent().getStringExtra(ID_EXTRA);
        presenter.setId(articleId);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // The WebView is taken out of its parent, emptied and destroyed before the activity is
            // destroyed, so the destroyed view does not stay in the hierarchy.
            ArticleContentHolder webViewHolder = ((NewsDetailAdapterTwo) adapter).getWebViewHolder();
            if (webViewHolder != null && webViewHolder.getWebView() != null) {
                WebView webView = webViewHolder.getWebView();
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
        }
        // Each receiver is unregistered with the same manager it was registered with in initContent.
        unregisterReceiver(errorReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        dismissMsgDialog();
        presenter.detachView();
        super.onDestroy();
    }

    private void dismissMsgDialog() {
        if (msgDialog != null) {
            msgDialog.dismiss();
        }
    }

    /**
     * Handles clicks on the back and "more" buttons.
     *
     * @param view View
     */
    protected void onViewClick(View view) {
        // A second click within CommonUtils' double-click window is ignored.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.action_back:
                closeActivity();
                break;
            case R.id.iv_news_detail_tab_more:// 更多设置
                // The dialog reports brightness and font choices back through settingsCallback.
                NewsDetailMoreDialog.newInstance().onCallbackListener(settingsCallback)
                        .show(NewsDetailActivityTwo.this);
                break;
            default:
        }
    }

    /**
     * This is the click listener handed to the adapter rows, and it does nothing, so row clicks
     * routed here have no effect.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Returns the article WebView, or null if it has not been created yet.
     *
     * @return WebView
     */
    private WebView getWebView() {
        // The adapter is cast without a null check, so callers need the adapter to have been
        // provided.
        ArticleContentHolder webViewHolder = ((NewsDetailAdapterTwo) adapter).getWebViewHolder();
        if (webViewHolder != null && webViewHolder.getWebView() != null) {
            return webViewHolder.getWebView();
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed after closeActivity runs. Every other key goes to the default
        // handling.
        boolean consume = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                consume = true;
                break;
        }
        return consume ? true : super.onKeyDown(keyCode, event);
    }

    protected void closeActivity() {
        finish();
        BaseActivity.exitAct(this);
    }

    @Override
    public void initAudio(AudioDetail audioDetail) {
        // Stores the audio, then maps "audio_" plus the audio id to the article id in the "audio"
        // MMKV store. For example, audio 42 of article 1001 stores audio_42 as 1001. parseInt
        // throws if the presenter's article id is not a whole number.
        this.audioDetail = audioDetail;
        this.audioId = audioDetail.getId();
        int articleId = Integer.parseInt(presenter.articleId);
        MmkvStore.get("audio").put("audio_" + audioId, articleId).commit();
    }

    private boolean isCurrentAudioPlaying() {
        // True only when the player is not idle and the audio it holds has this article's audio
        // id.
        return audioId != -1 && AudioPlayerManager.playerNotIdle() && AudioPlayerManager.getAudioId() == audioId;
    }

    /**
     * 打开当前音频
     */
    private boolean openAudio() {
        // Returns false when there is no audio detail or no usable URL. On success, the player's
        // list is replaced by this single audio.
        boolean createAudio = false;
        if (audioDetail != null) {
            // The player is reset before the URL check, so it stays reset even when the method
            // then returns false.
            AudioPlayerManager.reset();

            int id = audioDetail.getId();
            AudioInfo queryInfo = OrmDatabase.getInstance().getQueryById(AudioInfo.class, id);
            boolean isDownloadComplete = queryInfo != null
                    && queryInfo.getStatus() == DownloadInfo.STATUS_COMPLETE;
            // A missing record or a missing path gives an empty path. isExist still needs both a
            // complete status and an existing file.
            String filePath = queryInfo != null ? queryInfo.getFilePath() != null ? queryInfo.getFilePath() : "" : "";
            File file = new File(filePath);
            boolean isExist = isDownloadComplete && file.exists();

            String downloadUrl;
            Audio audio = new Audio();
            audio.setId(id);
            audio.setTitle(audioDetail.getTitle());
            audio.setCover(presenter.cover);
            audio.setArticleId(Integer.parseInt(presenter.articleId));
            audio.setArticleTitle(presenter.articleTitle);
            audio.setDuration(audioDetail.getDuration());
            audio.setDownload(isExist);// 是否已下载

            // On Wi‑Fi, getUrl64 is used, and otherwise getUrl32. Either one falls back to getUrl
            // when it is empty.
            if (NetworkUtils.isWifi()) {
                downloadUrl = TextUtils.isEmpty(audioDetail.getUrl64()) ? audioDetail.getUrl() : audioDetail.getUrl64();
            } else {
                downloadUrl = TextUtils.isEmpty(audioDetail.getUrl32()) ? audioDetail.getUrl() : audioDetail.getUrl32();
            }
            // The raw URL is always the network one. The URL that plays is the local file only
            // when the download is complete and the file exists, so a complete record whose file
            // was deleted plays from the network.
            if (!TextUtils.isEmpty(downloadUrl)) {
                audio.setRawUrl(downloadUrl);
                if (isExist) {// 如果该音频已经下载完成，直接读取
                    audio.setUrl(filePath);
                    LogUtils.e("File path: " + filePath);
                } else {
                    audio.setUrl(downloadUrl);
                }
            } else {
                return false;
            }

            // 打开这个音频
            ArrayList<Audio> list = new ArrayList<>();
            list.add(audio);
            AudioPlayerManager.openAudioList(list);
            audioListOpened = true;
            createAudio = true;
        }
        return createAudio;
    }

    @Override
    public void playOrPauseAudio() {
        // When this audio is not the current one and has not been opened, the first press opens it
        // and starts it only if the audio row exists. Later presses just toggle the player.
        if (!isCurrentAudioPlaying() && !audioListOpened) {
            if (openAudio()) {
                AudioHolder audioHolder = ((NewsDetailAdapterTwo) adapter).getAudioHolder();
                if (audioHolder != null) {
                    audioHolder.enableRecovery(true);
                    AudioPlayerManager.playOrPause();
                }
            }
        } else {
            AudioPlayerManager.playOrPause();
        }
    }

    @Override
    public void gotoDetail() {
        // If this audio is already playing, the player screen opens for it. Otherwise the audio is
        // opened first, and the screen is launched only when the audio row exists.
        if (isCurrentAudioPlaying()) {
            int audioId1 = AudioPlayerManager.getAudioId();
            KRAudioActivity.startKRAudioActivity(this, audioId1, false, true);
        } else {
            if (openAudio()) {
                AudioHolder audioHolder = ((NewsDetailAdapterTwo) adapter).getAudioHolder();
                if (audioHolder != null) {
                    audioHolder.enableRecovery(true);
                    KRAudioActivity.startKRAudioActivity(this, AudioPlayerManager.getAudioId(), false, true);
                }
            }
        }
    }

    @Override
    public void downloadAudio(boolean isPermission) {
        if (audioDetail != null && audioDetail != null) {
            int id = audioDetail.getId();

            Audio audio = new Audio();
            audio.setId(id);
            audio.setTitle(audioDetail.getTitle());
            audio.setCover(presenter.cover);
            audio.setArticleId(Integer.parseInt(presenter.articleId));
            audio.setArticleTitle(presenter.articleTitle);
            audio.setDuration(audioDetail.getDuration());

            // Downloads always prefer getUrl64 and fall back to getUrl, whatever the network type,
            // unlike openAudio.
            String downloadUrl = TextUtils.isEmpty(audioDetail.getUrl64()) ? audioDetail.getUrl() : audioDetail.getUrl64();
            if (!TextUtils.isEmpty(downloadUrl)) {
                audio.setRawUrl(downloadUrl);
                // When AudioPlayerManager.downloadAudio returns true, the network-state dialog is
                // shown.
                if (AudioPlayerManager.downloadAudio(this, isPermission, audio)) {
                    showMsgDialog();
                }
            }
        }
    }

    public void showMsgDialog() {
        // One dialog is created and reused for every call, and onDestroy dismisses it.
        if (msgDialog == null) {
            msgDialog = new MsgDialog(this);
        }
        msgDialog.showDeleteDialog(this, getString(R.string.download_dialog_net_state),
                getString(R.string.download_dialog_action_download), MsgDialog.actionNetwork);
    }

}
