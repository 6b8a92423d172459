/*
 * Shows playback for one audio item chosen by the id in the launching intent. handleIntent runs
 * from both initData2 and onNewIntent. It resets the player when a different item is requested and
 * marks the player view as downloaded when the database record is complete and its file exists.
 * When needed, it builds a one-item Audio list for AudioPlayerManager, pointing it at the local
 * file or at the remote url. Two receivers, registered in initData2 and removed in onDestroy, show
 * error and download-status toasts, and every close goes through finish(), which can open
 * MainActivity afterwards.
 */
package com.ixratia.boss.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.ixratia.db.OrmDatabase;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.JsonUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.AudioInfo;
import com.ixratia.boss.module.referenceDetail.ReferenceDetailActivity;
import com.ixratia.boss.player.model.Audio;
import com.ixratia.boss.player.view.KRAudioPlayerView;
import com.ixratia.boss.ui.MainActivity;
import com.ixratia.boss.ui.NewsDetailActivity;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.aspsine.multithreaddownload.DownloadInfo;
import com.logger.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Playback screen for one audio item. It starts or resumes the item through AudioPlayerManager
 * from its database record, and reacts to download and player-error broadcasts.
 */
public class KRAudioActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Intent extras read by handleIntent; EXTRA_AUDIO_ID reads as -1 when absent, and the two
   * boolean extras read as false.
   */
  public static final String EXTRA_AUDIO_ID = "extra_audio_id";
  public static final String EXTRA_AUDIO_FORCE_LOAD = "extra_audio_force_load";
  public static final String EXTRA_AUDIO_FROM = "extra_audio_from";

  /**
   * Created on first use in showMsgDialog and reused after that; onReleaseResources dismisses it.
   */
  private MsgDialog msgDialog;
  /**
   * Copied from EXTRA_AUDIO_FROM on each handled intent; click() uses it to pick
   * ReferenceDetailActivity when true or NewsDetailActivity when false for the article link.
   */
  private boolean audioFrom;


  @Override public int provideLayoutId() {
    return R.layout.activity_play_audio;
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  /**
   * The intent is handled before the receivers are registered. The error receiver goes through the
   * context's registerReceiver and the download receiver through LocalBroadcastManager, so
   * onDestroy must unregister each one through the same mechanism.
   */
  @Override protected void initData2(Bundle savedInstanceState) {
    handleIntent(getIntent());
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.ixratia.boss.error");
    registerReceiver(errorReceiver, filter);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.ixratia.boss:action_download_broad_cast");
    LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, intentFilter);
  }

  private void handleIntent(Intent intent) {
    if (intent != null) {
      audioFrom = intent.getBooleanExtra(EXTRA_AUDIO_FROM, false);
      // Puts a flag on the intent that finish() later checks to decide whether to open
      // MainActivity.
      if(SystemInfoUtils.shouldStartMain()) {
        intent.putExtra("start_main", true);
      }

      // Resets the player when playerNotIdle() is false or a different id is requested, so a
      // request for the item already in the player keeps its state.
      if (!AudioPlayerManager.playerNotIdle() || AudioPlayerManager.getAudioId() != intent.getIntExtra(KRAudioActivity.EXTRA_AUDIO_ID, -1)) {
        AudioPlayerManager.reset();
      }

      // This block only sets the player view's download flag; playback setup follows below. The
      // flag ends true only when the record exists, its status is STATUS_COMPLETE and a file
      // exists at its stored path, while a missing record or a null path leaves it false.
      int audioId = intent.getIntExtra(KRAudioActivity.EXTRA_AUDIO_ID, -1);
      if(audioId != -1) {
        AudioInfo audioInfo = OrmDatabase.getInstance().getQueryById(AudioInfo.class, audioId);
        boolean isDownloadAudio = false;
        String filePath = "";
        if(audioInfo != null && audioInfo.getStatus() == DownloadInfo.STATUS_COMPLETE) {
          isDownloadAudio = true;
        }
        if(audioInfo != null) {
          filePath = audioInfo.getFilePath() != null ? audioInfo.getFilePath() : "";
        }
        File file = new File(filePath);
        if(!isDownloadAudio || !file.exists()) {
          isDownloadAudio = false;
        }
        KRAudioPlayerView audioPlayerView = (KRAudioPlayerView) findViewById(R.id.player_view);
        audioPlayerView.setDownload(isDownloadAudio);
      }

      boolean forceLoad = intent.getBooleanExtra(KRAudioActivity.EXTRA_AUDIO_FORCE_LOAD, false);
      // 判断是否是同一首歌
      // 1.服务没在运行，
      // 2.不是同一首歌的
      // 立即播放
      if (!AudioPlayerManager.playerNotIdle() || AudioPlayerManager.getAudioId() != intent.getIntExtra(KRAudioActivity.EXTRA_AUDIO_ID, -1) || forceLoad) {
        int audioId1 = intent.getIntExtra(KRAudioActivity.EXTRA_AUDIO_ID, -1);
        long currPosition = 0;
        // 是否是同一首歌
        boolean isSameAudio = AudioPlayerManager.playerNotIdle() && AudioPlayerManager.getAudioId() == audioId1;
        if(isSameAudio) {
          currPosition = AudioPlayerManager.position();
        }
        // If no record exists for the id, including -1, nothing is opened, although reset() above
        // may already have run.
        AudioInfo audioInfo = OrmDatabase.getInstance().getQueryById(AudioInfo.class, audioId1);
        if(audioInfo != null) {
          Audio audio = new Audio();
          audio.setId(audioId1);
          audio.setTitle(audioInfo.getAudioTitle());
          audio.setCover(audioInfo.getCover());
          audio.setArticleId(audioInfo.getArticleId());
          audio.setArticleTitle(audioInfo.getArticleTitle());
          audio.setDuration(audioInfo.getDuration());

          boolean isDownloadAudio = false;
          if(audioInfo.getStatus() == DownloadInfo.STATUS_COMPLETE) {
            isDownloadAudio = true;
          }
          String filePath = "";
          if(audioInfo.getFilePath() != null) {
            filePath = audioInfo.getFilePath();
          }
          File file = new File(filePath);
          // Uses the same download rule as above: a complete status and an existing file.
          if(!isDownloadAudio || !file.exists()) {
            isDownloadAudio = false;
          }
          audio.setDownload(isDownloadAudio);
          // 默认全部使用下载后的路径
          if(isDownloadAudio) {
            audio.setUrl(filePath);
            LogUtils.e("File path: " + filePath);
          } else {
            audio.setUrl(audioInfo.getUrl());
          }
          // rawUrl always keeps the record's remote url, while url is the local path for a
          // downloaded item and the same remote url otherwise.
          audio.setRawUrl(audioInfo.getUrl());
          ArrayList<Audio> list = new ArrayList<>();
          list.add(audio);
          // The manager gets a fresh one-item list each time, and seek runs after openAudioList so
          // that it applies to the item just opened.
          AudioPlayerManager.openAudioList(list);
          AudioPlayerManager.seek(currPosition); // 设置进度
        }
      }

      AnalyticsTracker.trackPage("page_playdetails");
    }
  }

  /**
   * Shows the text carried in the audio_service_error_extra extra of an error broadcast as a
   * toast.
   */
  BroadcastReceiver errorReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if ("com.ixratia.boss.error".equals(intent.getAction())) {
        ToastUtils.showMessage(intent.getStringExtra("audio_service_error_extra"));
      }
    }
  };

  /**
   * Parses the JSON extra into a DownloadInfo; a null parse result is ignored, and statuses other
   * than the four cases below do nothing.
   */
  BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if ("com.ixratia.boss:action_download_broad_cast".equals(intent.getAction())) {
        String extraMsg = intent.getStringExtra("extra_download_info");
        DownloadInfo downloadInfo = JsonUtils.parseJson(extraMsg, DownloadInfo.class);
        if (downloadInfo != null) {
          switch (downloadInfo.getStatus()) {
            case DownloadInfo.STATUS_COMPLETE: // completed
              KRAudioPlayerView audioPlayerView = (KRAudioPlayerView) findViewById(R.id.player_view);
              // Only a completed download of the item currently in the player switches the view to
              // downloaded; any other item only gets the toast.
              if (audioPlayerView != null && downloadInfo.getId() == AudioPlayerManager.getAudioId()) {
                audioPlayerView.setDownload(true);
              }
              ToastUtils.showMessage(R.string.download_toast_complete);
              break;
            case DownloadInfo.STATUS_PAUSED: // paused
              ToastUtils.showMessage(R.string.download_toast_pause);
              break;
            case DownloadInfo.STATUS_CANCELED: // canceled
              ToastUtils.showMessage(getString(R.string.download_toast_cancel));
              break;
            case DownloadInfo.STATUS_FAILED: // failed
              ToastUtils.showMessage(getString(R.string.download_toast_fail));
              break;
          }
        }
      }
    }
  };

  /**
   * Unregisters both receivers before the base cleanup, each through the same mechanism used to
   * register it in initData2.
   */
  @Override protected void onDestroy() {
    unregisterReceiver(errorReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    super.onDestroy();
  }

  /**
   * Only this launcher sets EXTRA_AUDIO_FROM; the others leave it unset, so it reads as false.
   * enterAct runs after startActivity with the caller's context.
   */
  public static void startKRAudioActivity(Context context, int audioId, boolean forceLoad,boolean from) {
    Intent intent = new Intent(context, KRAudioActivity.class);
    intent.putExtra(KRAudioActivity.EXTRA_AUDIO_ID, audioId);
    intent.putExtra(KRAudioActivity.EXTRA_AUDIO_FORCE_LOAD, forceLoad);
    intent.putExtra(KRAudioActivity.EXTRA_AUDIO_FROM, from);
    context.startActivity(intent);
    enterAct(context);
  }

  public static void startKRAudioActivity(Context context, int audioId, boolean forceLoad) {
    Intent intent = new Intent(context, KRAudioActivity.class);
    intent.putExtra(KRAudioActivity.EXTRA_AUDIO_ID, audioId);
    intent.putExtra(KRAudioActivity.EXTRA_AUDIO_FORCE_LOAD, forceLoad);
    context.startActivity(intent);
    enterAct(context);
  }

  /**
   * Passes forceLoad as false, so a request for the item already playing does not restart it.
   */
  public static void startKRAudioActivity(Context context, int audioId) {
    startKRAudioActivity(context, audioId, false);
  }


  /**
   * Asks for confirmation before a download; the dialog's network action is handled in onClick.
   */
  public void showMsgDialog() {
    if(msgDialog == null) {
      msgDialog = new MsgDialog(this);
    }
    msgDialog.showDeleteDialog(this,
        getString(R.string.download_dialog_net_state),
        getString(R.string.download_dialog_action_download),
        MsgDialog.actionNetwork
    );
  }


  /**
   * The network action dismisses the dialog first and then starts the download through
   * AudioPlayerManager.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.dialog_action_network:
        onReleaseResources();
        AudioPlayerManager.downloadAudio(this, false, null);
        break;
    }
  }

  @Override protected void onReleaseResources() {
    if(msgDialog != null) {
      msgDialog.dismiss();
    }
  }

  /**
   * Bound by the view binding class, which debounces both buttons before calling this method.
   */
  @OnClick({ R.id.back, R.id.article }) public void click(View v) {
    switch (v.getId()) {
      case R.id.back:
        closeAndExit();
        break;
      case R.id.article:
        AnalyticsTracker.trackClick("click_playdetails_article");
        // 跳转详情
        int audioId = AudioPlayerManager.getAudioId();
        // The article id is stored per audio under the key "audio_" plus the id, so audio 42 reads
        // audio_42; it is -1 when nothing is stored.
        int articleId = MmkvStore.get("audio").get("audio_" + audioId, -1);
        if (audioFrom) {
          ReferenceDetailActivity.startReferenceDetailActivity(this, String.valueOf(articleId), "", null);
        } else {
          NewsDetailActivity.startNewsDetailActivityStartCenter(this, articleId);
        }
        break;
    }
  }

  /**
   * The back key goes through closeAndExit instead of the default handling, so exitAct runs and
   * the event is consumed.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        closeAndExit();
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void closeAndExit() {
    finish();
    exitAct(this);
  }

  /**
   * The back button and the back key both reach this method. MainActivity is started after
   * finishing when the intent returned by getIntent() carries the start_main flag.
   */
  @Override public void finish() {
    super.finish();
    Intent intent = getIntent();
    if(intent != null && intent.getBooleanExtra("start_main", false)) {
      MainActivity.start(this);
    }
  }
}
