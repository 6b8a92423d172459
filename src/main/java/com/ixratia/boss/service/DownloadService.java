/*
 * Runs audio downloads as a started, unbound service. Callers use the static intent* helpers,
 * which pack an action and extras into an Intent for startService. onStartCommand then hands the
 * work to the shared DownloadManager singleton: a download is started with a callback, while pause
 * and cancel are identified by URL. For a download, the DownloadInfo travels through the Intent as
 * JSON and is parsed back. Each callback update copies its state into the AudioInfo row with the
 * given id in OrmDatabase and is then rebroadcast.
 */
package com.ixratia.boss.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.aspsine.multithreaddownload.DownloadManager;
import com.ixratia.boss.entity.AudioInfo;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.JsonUtils;
import com.ixratia.db.OrmDatabase;

import java.io.File;

/**
 * Downloads audio files in the background. Each change of a download (progress, done, paused,
 * canceled, failed) is written to its audio's record and sent as a local broadcast
 * ({@link #ACTION_DOWNLOAD_BROAD_CAST}, the record as JSON in {@link #EXTRA_DOWNLOAD_INFO}).
 */
public class DownloadService extends Service {

    /**
     * Public so that listeners can register for the broadcast and read its JSON extra.
     */
    public static final String ACTION_DOWNLOAD_BROAD_CAST = "com.ixratia.boss:action_download_broad_cast";
    public static final String EXTRA_DOWNLOAD_INFO = "extra_download_info";

    /**
     * Private actions: only the intent* helpers below build Intents that onStartCommand acts on.
     */
    private static final String ACTION_DOWNLOAD = "com.ixratia.boss:action_download";
    private static final String ACTION_PAUSE = "com.ixratia.boss:action_pause";
    private static final String ACTION_PAUSE_ALL = "com.ixratia.boss:action_pause_all";
    private static final String ACTION_CANCEL = "com.ixratia.boss:action_cancel";

    private static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_URL = "extra_url";

    /**
     * The id names both the AudioInfo row updated on progress and the target file audio_<id>. The
     * DownloadInfo is carried as JSON so that it fits in an Intent extra.
     */
    public static void intentDownload(Context context, int id, String url, DownloadInfo info) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_DOWNLOAD_INFO, JsonUtils.toJson(info));
        context.startService(intent);
    }

    public static void intentPause(Context context, String url) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_PAUSE);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    public static void intentPauseAll(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_PAUSE_ALL);
        context.startService(intent);
    }

    public static void intentCancel(Context context, String url) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_CANCEL);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without an action are ignored, as are actions other than the four below.
        if (intent != null && intent.getAction() != null) {
            // Read once for every action; only pause and cancel use it.
            String url = intent.getStringExtra(EXTRA_URL);
            switch (intent.getAction()) {
                case ACTION_DOWNLOAD:
                    // If the JSON is missing or cannot be parsed, info is null and no download
                    // starts.
                    DownloadInfo info = JsonUtils.parseJson(intent.getStringExtra(EXTRA_DOWNLOAD_INFO), DownloadInfo.class);
                    if (info != null) {
                        // A missing id defaults to -1, which then names both the file and the row
                        // lookup.
                        download(intent.getIntExtra(EXTRA_ID, -1), info);
                    }
                    break;
                case ACTION_PAUSE:
                    DownloadManager.getInstance().pause(url);
                    break;
                case ACTION_PAUSE_ALL:
                    DownloadManager.getInstance().pauseAll();
                    break;
                case ACTION_CANCEL:
                    DownloadManager.getInstance().cancel(url);
                    break;
            }
        }
        // The system does not recreate the service after killing it, so an interrupted download
        // does not restart on its own.
        return START_NOT_STICKY;
    }

    private void download(final int id, DownloadInfo info) {
        // getExternalFilesDir returns null when external storage is not available; the files then
        // go to the internal files/audio folder.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = new File(getFilesDir(), "audio");
        }
        final Context context = getApplicationContext();
        // For id 42 the target is <dir>/audio_42.
        DownloadManager.getInstance().download(info, new File(dir, "audio_" + id), new DownloadManager.DownloadCallback() {
            @Override
            public void onUpdate(DownloadInfo info) {
                // The per-size value is derived from bytes finished and total length before it is
                // stored or sent.
                info.setDownloadPerSize(ChannelUtils.getDownloadPerSize(info.getFinished(), info.getLength()));
                AudioInfo audioInfo = OrmDatabase.getInstance().getQueryById(AudioInfo.class, id);
                // A canceled update leaves the row untouched, as does an id with no row, but the
                // broadcast below is still sent.
                if (audioInfo != null && info.getStatus() != DownloadInfo.STATUS_CANCELED) {
                    audioInfo.setStatus(info.getStatus());
                    audioInfo.setProgress(info.getProgress());
                    audioInfo.setDownloadPerSize(info.getDownloadPerSize());
                    audioInfo.setCapacity(info.getLength());
                    // Only a completed download records the file path and the finish time, in
                    // epoch milliseconds.
                    if (info.getStatus() == DownloadInfo.STATUS_COMPLETE) {
                        audioInfo.setFilePath(info.getFilePath());
                        audioInfo.setFinishTime(System.currentTimeMillis());
                    }
                    OrmDatabase.getInstance().save(audioInfo);
                }
                // Each update is broadcast, including canceled updates and updates whose row was
                // not found, so listeners see every status.
                Intent intent = new Intent(ACTION_DOWNLOAD_BROAD_CAST);
                intent.putExtra(EXTRA_DOWNLOAD_INFO, JsonUtils.toJson(info));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }
}
