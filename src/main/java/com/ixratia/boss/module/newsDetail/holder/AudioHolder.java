/*
 * Binds an audio item to the player view, which is the whole row. bind looks up the stored
 * download record by the item's id. The audio counts as downloaded only when the record's status
 * is complete and its file still exists on disk. Playback recovery is enabled when the shared
 * player is not idle and holds this same id. The two public setters let the owner update those
 * states later without rebinding.
 */
package com.ixratia.boss.module.newsDetail.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.ixratia.db.OrmDatabase;
import com.ixratia.boss.R;
import com.ixratia.boss.entity.AudioDetail;
import com.ixratia.boss.entity.AudioInfo;
import com.ixratia.boss.player.AudioPlayerManager;
import com.ixratia.boss.player.view.KRAudioPlayerSimpleView;
import com.ixratia.boss.ui.holder.BaseViewHolder;

import java.io.File;

public class AudioHolder extends BaseViewHolder<AudioDetail> {

  KRAudioPlayerSimpleView playerView;
  private boolean loaded = false;


  public AudioHolder(Context context, ViewGroup parent) {
    super(context, R.layout.view_news_detail_audio, parent);
    // The row's root view is itself the player view, so no id lookup is needed.
    playerView = (KRAudioPlayerSimpleView) itemView;
  }

  @Override
  public void bind(AudioDetail data, int position) {
    if (data != null) {
      int id = data.getId();
      AudioInfo info = OrmDatabase.getInstance().getQueryById(AudioInfo.class, id);
      boolean isFinish = false;
      // 105: download finished
      if (info != null && info.getStatus() == DownloadInfo.STATUS_COMPLETE) {
        isFinish = true;
      }
      // Stays empty when there is no record or no stored path. new File("") does not exist, so the
      // audio is then not counted as downloaded.
      String path = "";
      if (info != null) {
        path = (info.getFilePath() != null) ? info.getFilePath() : "";
      }
      File file = new File(path);
      boolean fileExists = file.exists();
      isFinish = isFinish && fileExists;
      playerView.setAudioInfo(data);
      playerView.setDownload(isFinish);
      playerView.enableRecovery(AudioPlayerManager.playerNotIdle() && AudioPlayerManager.getAudioId() == id);
      loaded = true;
    }
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void enableRecovery(boolean enableRecovery) {
    if (playerView != null) {
      playerView.enableRecovery(enableRecovery);
    }
  }

  public void setDownload(boolean download) {
    if (playerView != null) {
      playerView.setDownload(download);
    }
  }
}
