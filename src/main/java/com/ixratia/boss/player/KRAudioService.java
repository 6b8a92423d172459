/*
 * Runs audio playback as a bound and started Android service. An ExoPlayer wrapper
 * (ExoAudioPlayer) plays a list of URLs or files, while the outer service handles audio focus, a
 * media session, a play/pause notification and a delayed self-shutdown. Clients call through
 * AudioServiceBinder, which forwards to synchronized service methods that delegate to the player;
 * notification buttons and broadcasts enter through handleIntent. Player events and focus changes
 * are posted to ServiceHandler on a background HandlerThread, which drives volume fades,
 * notification refreshes, the rewind at the end of the list, and error handling. An alarm armed by
 * scheduleShutdown sends ACTION_SHUTDOWN back to onStartCommand, which stops the service only when
 * it is idle and unbound.
 */
package com.ixratia.boss.player;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import androidx.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.data.audio.AudioPositionCache;
import com.ixratia.boss.player.aidl.AudioServiceStub;
import com.ixratia.boss.player.model.Audio;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KRAudioService extends Service {

    /**
     * Broadcast action sent by broadcastError when playback fails; the readable message travels in
     * EXTRA_ERROR.
     */
    public static final String ACTION_ERROR = "com.ixratia.boss.error";

    /**
     * Extra key on ACTION_ERROR broadcasts, holding the message chosen in onPlayerError.
     */
    public static final String EXTRA_ERROR = "audio_service_error_extra";

    private static final String TAG = "KRAudioService";

    private static final boolean DEBUG = false;

    /**
     * Transport actions used both by the notification buttons and by plain broadcasts; both paths
     * end in handleIntent.
     */
    public static final String ACTION_PLAY_PAUSE = "com.ixratia.boss.playpause";

    public static final String ACTION_PREVIOUS = "com.ixratia.boss.previous";

    public static final String ACTION_NEXT = "com.ixratia.boss.next";

    /**
     * Sent only by the shutdown alarm; onStartCommand answers it with stopIfIdle instead of
     * handleIntent.
     */
    private static final String ACTION_SHUTDOWN = "com.ixratia.boss.shutdown";

    /**
     * Posted from the cover-loading thread with a NotificationInfo payload and handled by
     * showNotification.
     */
    private static final int MSG_NOTIFY = -1;

    /**
     * Posted by player events when the current track changes; pending copies are removed first, so
     * a burst of events results in a single updatePlaybackState.
     */
    private static final int MSG_UPDATE_STATE = -2;

    // Handler message: audio focus changed
    private static final int MSG_FOCUS_CHANGE = 0x00;

    // Handler message: fade the volume down
    private static final int MSG_FADE_DOWN = 0x01;

    // Handler message: fade the volume back up
    private static final int MSG_FADE_UP = 0x02;

    // 开始状态
    private static final int MSG_SEEK_TO_START = 10;

    /**
     * Posted 200 ms after a player error; the handler marks the player failed and broadcasts the
     * message.
     */
    private static final int MSG_ERROR = 100;

    /**
     * Notification states: none, foreground with an ongoing notification while playing, or
     * background with a plain notification shortly after a pause.
     */
    private static final int STATE_NONE = 0x00;

    private static final int STATE_FOREGROUND = 0x01;

    private static final int STATE_BACKGROUND = 0x02;

    /**
     * Serves two roles: it is the delay of the idle-shutdown alarm and the window after
     * lastPauseTime during which the notification stays in background state.
     */
    private static final int shutdownDelayMs = 5 * 60 * 1000; // 5 minutes

    /**
     * Passed to every requestAudioFocus in play() and to abandonAudioFocus in stopIfIdle and
     * onDestroy, so all of these calls use one listener instance.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Focus changes are posted as message 0 (MSG_FOCUS_CHANGE), with the focus code in
            // arg1. They are handled on the handler thread, not the caller's thread.
            handler.obtainMessage(MSG_FOCUS_CHANGE, focusChange, 0).sendToTarget();
        }
    };

    /**
     * Registered in onCreate for the three transport actions and unregistered in onDestroy;
     * broadcasts get the same dispatch as intents sent to the service.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    };

    /**
     * Created only on Lollipop and later; every use below sits behind the same version check,
     * because the field stays null otherwise.
     */
    private MediaSessionCompat mediaSession;

    private ExoAudioPlayer player;

    /**
     * Runs on handlerThread, so fades, focus handling and notification posting happen off the main
     * thread.
     */
    private ServiceHandler handler;

    private HandlerThread handlerThread;

    private NotificationManager notificationManager;

    private AudioManager audioManager;

    /**
     * Last state computed by updatePlaybackState; showNotification reads it to choose between
     * startForeground and a plain notify.
     */
    private int playState = STATE_NONE;

    private AlarmManager alarmManager;

    private PendingIntent shutdownIntent;

    /**
     * Tracks whether the alarm is armed, so cancelShutdown only cancels a set alarm; the shutdown
     * intent clears it when the alarm fires.
     */
    private boolean shutdownScheduled;

    /**
     * Set to true only when a transient focus loss pauses running playback. It keeps the service
     * from stopping and lets a later focus gain resume; user pauses clear it.
     */
    private boolean pausedByFocusLoss = false;

    /**
     * The binder reaches the service only through a weak reference, and its calls return defaults
     * once the service is gone.
     */
    private final IBinder binder = new AudioServiceBinder(KRAudioService.this);

    /**
     * True between onBind or onRebind and onUnbind; while it is true, stopIfIdle never calls
     * stopSelf.
     */
    private boolean bound = false;

    /**
     * Timestamp given to the notification, fixed at the first build so that later rebuilds do not
     * change it; zero means not yet set.
     */
    private long notificationWhen;

    /**
     * Wall-clock time of the last pause. It is zero at start, so isRecentlyPlaying stays false
     * until a pause happens.
     */
    private long lastPauseTime;

    /**
     * Most recent startId, passed to stopSelf so that a stop request does not end the service if a
     * newer start command has arrived.
     */
    private int lastStartId = -1;

    /**
     * Playback flag kept by the service itself: set by play, cleared by pause, reset and error,
     * and never read back from ExoPlayer.
     */
    private boolean playing = false;

    @Override
    public IBinder onBind(Intent intent) {
        // A binding client means the service is in use, so any pending idle shutdown is dropped.
        cancelShutdown();
        bound = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bound = false;
        // With no playback and no focus-loss pause, the service either stops now or arms the
        // shutdown alarm.
        if (!playing && !pausedByFocusLoss) {
            // When no source is prepared, both getters return -1, so -1 <= -2 fails and the alarm
            // is armed instead. With three prepared tracks at index 1, 1 <= 2 holds and the
            // service stops, unless an end-of-list rewind is still queued.
            if (getCurrentWindowIndex() <= getWindowCount() - 1
                    && !handler.hasMessages(MSG_SEEK_TO_START)) {
                stopSelf(lastStartId);
            } else {
                scheduleShutdown();
            }
        }
        // Returning true makes the system call onRebind, not onBind, when a client binds again.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        cancelShutdown();
        bound = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Registers the media-button receiver up front; play() registers it again on each focus
        // grant.
        audioManager.registerMediaButtonEventReceiver(
                new ComponentName(getPackageName(), MediaButtonReceiver.class.getName()));

        if (SystemInfoUtils.isLollipop()) {
            initMediaSession();
        }

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Background-priority thread; the ServiceHandler and the renderer's audio event callbacks
        // both use its looper.
        handlerThread = new HandlerThread("KRAudioPlayerHandler", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new ServiceHandler(handlerThread.getLooper(), this);

        // The player receives the service handler, so renderer events and end-of-playback messages
        // reach ServiceHandler.
        player = new ExoAudioPlayer(this, handler);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PLAY_PAUSE);
        intentFilter.addAction(ACTION_PREVIOUS);
        intentFilter.addAction(ACTION_NEXT);
        registerReceiver(receiver, intentFilter);

        // Explicit intent back to this service; when the alarm fires, onStartCommand sees
        // ACTION_SHUTDOWN.
        Intent shutdownIntent = new Intent(this, KRAudioService.class);
        shutdownIntent.setAction(ACTION_SHUTDOWN);

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        this.shutdownIntent = PendingIntent
                .getService(this, 0, shutdownIntent, 0);

        // Arms the idle timer right away, so a service that is created but never played is checked
        // for idleness after five minutes.
        scheduleShutdown();
    }

    private void initMediaSession() {
        // The session callbacks map system transport controls onto the same service methods used
        // by the binder and the notification.
        mediaSession = new MediaSessionCompat(KRAudioService.this, "36kr");
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPause() {
                pause();
                // A pause from the session comes from the user, so pausedByFocusLoss is cleared;
                // otherwise a later focus gain would resume playback.
                pausedByFocusLoss = false;
            }

            @Override
            public void onPlay() {
                play();
            }

            @Override
            public void onSeekTo(long pos) {
                AudioPlayerManager.seek(pos);
            }

            @Override
            public void onSkipToNext() {
                next();
            }

            @Override
            public void onSkipToPrevious() {
                previous();
            }

            @Override
            public void onStop() {
                // Pauses, returns to the first track at position zero, then stops the service if
                // nothing else keeps it alive.
                pause();
                pausedByFocusLoss = false;
                seekToStart();
                stopIfIdle();
            }

        });
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
    }

    private void scheduleShutdown() {
        // set replaces any earlier alarm with the same PendingIntent, so each call pushes the
        // shutdown five minutes past now.
        alarmManager.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + shutdownDelayMs,
                shutdownIntent);
        shutdownScheduled = true;
    }

    private void cancelShutdown() {
        if (shutdownScheduled) {
            alarmManager.cancel(shutdownIntent);
            shutdownScheduled = false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Recorded before anything else, so stopIfIdle and onUnbind stop against the newest start.
        lastStartId = startId;

        if (intent != null) {
            String action = intent.getAction();
            // The alarm has fired and is no longer pending, hence the flag is reset before the
            // idle check.
            if (ACTION_SHUTDOWN.equals(action)) {
                shutdownScheduled = false;
                stopIfIdle();
                return START_NOT_STICKY;
            }
            handleIntent(intent);
        }

        // The alarm is re-armed after every other command, including one that just started
        // playback; stopIfIdle later declines to stop while playing.
        scheduleShutdown();

        // Not sticky: if the process is killed, the service is not recreated just to sit idle.
        return START_NOT_STICKY;
    }


    private void stopIfIdle() {
        // A queued MSG_SEEK_TO_START means playback has just ended and the rewind has not run yet,
        // so the service waits for it.
        if (!isPlaying() && !pausedByFocusLoss && !handler.hasMessages(MSG_SEEK_TO_START)) {
            clearForeground();

            audioManager.abandonAudioFocus(audioFocusListener);

            if (SystemInfoUtils.isLollipop()) {
                mediaSession.setActive(false);
            }
            // A bound service is left running; onUnbind decides later whether to stop.
            if (!bound) {
                stopSelf(lastStartId);
            }
        }
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();

        if (ACTION_PLAY_PAUSE.equals(action)) {
            // Same toggle as the notification button; the pause branch clears pausedByFocusLoss so
            // that a focus regain does not restart playback.
            if (isPlaying()) {
                pause();
                pausedByFocusLoss = false;
            } else {
                play();
            }
        } else if (ACTION_PREVIOUS.equals(action)) {
            previous();
        } else if (ACTION_NEXT.equals(action)) {
            next();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released and nulled first, so updatePlaybackState skips its notification
        // work. Queued messages are then dropped before the thread quits, because queued fades and
        // updates would otherwise call into the null player.
        player.release();
        player = null;
        handler.removeCallbacksAndMessages(null);
        quitHandlerThread();
        audioManager.abandonAudioFocus(audioFocusListener);

        if (SystemInfoUtils.isLollipop()) {
            mediaSession.release();
        }
        unregisterReceiver(receiver);

        // Cancels without checking shutdownScheduled, so no alarm outlives the service.
        alarmManager.cancel(shutdownIntent);

        super.onDestroy();
    }

    @TargetApi(18)
    private void quitHandlerThread() {
        // quitSafely, available from API 18, lets messages that are already due finish; quit drops
        // all pending ones.
        if (SystemInfoUtils.isJellyBeanMR2()) {
            handlerThread.quitSafely();
        } else {
            handlerThread.quit();
        }
    }

    /**
     * Binder entry points run on binder threads; each locks the service so that it does not
     * interleave with the other synchronized player operations.
     */
    public void openAudioList(List<Audio> list) {
        synchronized (this) {
            player.openAudioList2(list);
        }
    }

    public void openAudioWithUrl(String url) {
        synchronized (this) {
            player.openAudioUrl(url);
        }
    }

    /**
     * Clears the track list first, so URL-only playlists never update currentAudio from timeline
     * events.
     */
    public void openAudioListWithUrls(List<String> urlList) {
        synchronized (this) {
            player.audioList.clear();
            player.prepareSources(urlList);
        }
    }

    public int playbackState() {
        synchronized (this) {
            return player.getPlaybackState();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {

        // Playback starts only if focus is granted; a denied request leaves all playback state
        // unchanged.
        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioManager.registerMediaButtonEventReceiver(
                    new ComponentName(getPackageName(), MediaButtonReceiver.class.getName()));

            if (SystemInfoUtils.isLollipop()) {
                mediaSession.setActive(true);
            }
            synchronized (this) {
                // If nothing is prepared, focus is still held, but playing stays false and the
                // shutdown alarm is left armed.
                if (player.isPrepared()) {
                    playing = true;
                    player.play2();
                    // A pending fade-down is dropped and a fade-up is started, so the volume ramps
                    // back to 1.0 from wherever the handler left it.
                    handler.removeMessages(MSG_FADE_DOWN);
                    handler.sendEmptyMessage(MSG_FADE_UP);
                    updatePlaybackState();
                    // While playing, the service must not be stopped by the idle alarm.
                    cancelShutdown();
                }
            }
        }
    }

    public void pause() {
        synchronized (this) {
            // Each pause re-arms the idle alarm and records lastPauseTime, which keeps the
            // notification in background state for the next five minutes.
            if (player.isPrepared()) {
                handler.removeMessages(MSG_FADE_UP);
                playing = false;
                player.pause2();
                scheduleShutdown();
                lastPauseTime = System.currentTimeMillis();
                updatePlaybackState();
            }
        }
    }

    public void reset() {
        synchronized (this) {
            // lastPauseTime is refreshed only when playback was actually running, so repeated
            // resets do not extend the background window.
            if (playing) {
                lastPauseTime = System.currentTimeMillis();
            }
            handler.removeMessages(MSG_FADE_UP);
            playing = false;
            // Unlike pause, this runs without the isPrepared check.
            player.pause2();
            scheduleShutdown();
            updatePlaybackState();
        }
    }

    public void error() {
        synchronized (this) {
            playing = false;
            // error2 pauses and marks the current track for reload on the next play; the
            // notification is removed outright.
            player.error2();
            scheduleShutdown();
            clearForeground();
        }
    }

    public void previous() {
        synchronized (this) {
            if (player.isPrepared()) {
                // If playback is paused and stepping back lands on the first track, the idle alarm
                // is armed.
                player.previous2();
                if (!isPlaying() && getCurrentWindowIndex() == 0) {
                    scheduleShutdown();
                }
            }
        }
    }

    public void next() {
        synchronized (this) {
            if (player.isPrepared()) {
                // Mirror of previous: if playback is paused and stepping forward lands on the last
                // track, the idle alarm is armed.
                player.next2();
                if (!isPlaying() && getCurrentWindowIndex() == getWindowCount() - 1) {
                    scheduleShutdown();
                }
            }
        }
    }

    public void rewind() {
        synchronized (this) {
            if (player.isPrepared()) {
                player.rewind2();
            }
        }
    }

    public void fastForward() {
        synchronized (this) {
            if (player.isPrepared()) {
                player.fastForward2();
            }
        }
    }

    /**
     * -1 means no source has been prepared; the other getters below use the same sentinel.
     */
    public long seekTo(long position) {
        synchronized (this) {
            if (player.isPrepared()) {
                return player.seek2(position);
            }
            return -1;
        }
    }

    public long getPosition() {
        synchronized (this) {
            if (player.isPrepared()) {
                return player.getPosition2();
            }
            return -1;
        }
    }

    public long getBufferedPosition() {
        synchronized (this) {
            if (player.isPrepared()) {
                return player.getBufferedPosition2();
            }
            return -1;
        }
    }

    public long getDuration() {
        synchronized (this) {
            if (player.isPrepared()) {
                return player.getDuration2();
            }
            return -1;
        }
    }

    public int getCurrentWindowIndex() {
        synchronized (this) {
            if (player.isPrepared()) {
                return player.getCurrentWindowIndex2();
            }
            return -1;
        }
    }

    public int getWindowCount() {
        synchronized (this) {
            if (player.isPrepared()) {
                return player.getWindowCount2();
            }
            return -1;
        }
    }

    /**
     * Called by ServiceHandler on every fade step; ignored until a source is prepared.
     */
    public void setVolume(float volume) {
        synchronized (this) {
            if (player.isPrepared()) {
                player.setVolume2(volume);
            }
        }
    }

    /**
     * Moves to the first window at position zero, not just to the start of the current track.
     */
    public void seekToStart() {
        synchronized (this) {
            if (player.isPrepared()) {
                player.seekToStart2();
            }
        }
    }

    public void addPlaybackCallback(AudioPlaybackStub callback) {
        synchronized (this) {
            player.addCallback(callback);
        }
    }

    public void removePlaybackCallback(AudioPlaybackStub callback) {
        synchronized (this) {
            player.removeCallback(callback);
        }
    }

    public void recoveryAudioInfo() {
        synchronized (this) {
            player.recoveryAudioInfo2();
        }
    }

    public int getAudioId() {
        synchronized (this) {
            if (player.isPrepared()) {
                return player.getAudioId2();
            }
            return -1;
        }
    }

    public Audio getCurrentAudio() {
        synchronized (this) {
            if (player.isPrepared()) {
                return player.getCurrentAudio2();
            }
            return null;
        }
    }

    private String stateName(int state) {
        String stateName = "";
        switch (state) {
            case STATE_NONE:
                stateName = "None";
                break;
            case STATE_FOREGROUND:
                stateName = "Foreground";
                break;
            case STATE_BACKGROUND:
                stateName = "Background";
                break;
        }
        return stateName;
    }

    /**
     * Derives the notification state from playing and lastPauseTime and tears down the old
     * foreground or notification on a change. It then loads the cover on a separate thread and
     * posts MSG_NOTIFY.
     */
    private void updatePlaybackState() {
        int state = STATE_NONE;
        if (isPlaying()) {
            state = STATE_FOREGROUND;
        } else if (isRecentlyPlaying()) {
            state = STATE_BACKGROUND;
        }

        if (playState != state) {
            // When leaving foreground, Lollipop and later keep the notification on a move to
            // background and remove it on a move to none; earlier releases remove it in both
            // cases.
            if (playState == STATE_FOREGROUND) {
                if (SystemInfoUtils.isLollipop()) {
                    stopForeground(state == STATE_NONE);
                } else {
                    stopForeground(true);
                }
            } else if (state == STATE_NONE) {
                notificationManager.cancel(2000001);
                notificationWhen = 0;
            }
        }

        if (player != null) {
            if (state != STATE_NONE) {
                final Audio audio = player.getCurrentAudio2();
                if (audio != null) {
                    // Drops a notification still queued from an earlier update before loading the
                    // newer cover.
                    handler.removeMessages(MSG_NOTIFY);
                    // Cover loading runs on a fresh thread; the launcher icon is used if loading
                    // throws or returns null.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bmp = null;
                            try {
                                bmp = ImageLoader.instance().getAudioNotificationLargeIcon(getApplicationContext(),
                                        audio.getCover());
                            } catch (Exception ignored) {

                            }
                            if (bmp == null) {
                                bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                            }
                            Message msg = handler.obtainMessage(MSG_NOTIFY, new NotificationInfo(audio, bmp));
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            }
        }
        // Assigned last; showNotification runs later on the handler and reads this value, so it
        // reflects the state from this call.
        playState = state;
    }

    private void showNotification(NotificationInfo notificationInfo) {
        // Uses playState at delivery time; if the state has dropped to NONE since the cover was
        // requested, nothing is shown.
        if (playState == STATE_FOREGROUND) {
            startForeground(2000001, buildNotification(notificationInfo));
        } else if (playState == STATE_BACKGROUND) {
            notificationManager.notify(2000001,
                    buildNotification(notificationInfo));
        }
    }

    private boolean isRecentlyPlaying() {
        // True while playing, or within shutdownDelayMs of lastPauseTime.
        return isPlaying() || System.currentTimeMillis() - lastPauseTime < shutdownDelayMs;
    }

    private Notification buildNotification(NotificationInfo notificationInfo) {
        int playPauseButton = isPlaying() ? R.drawable.ic_notify_kr_audio_pause
                : R.drawable.ic_notify_kr_audio_play;

        // Tapping the notification opens the audio activity with the current audio id, or -1 if
        // nothing is prepared.
        Intent intent = KRAudioActivity.gIntent(this, KRAudioActivity.class);
        intent.putExtra("extra_audio_id", getAudioId());
        PendingIntent clickIntent = PendingIntent
                .getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap iconBitmap = notificationInfo.getCoverBitmap();

        // Keeps the first build time so the notification's timestamp stays put across rebuilds;
        // clearForeground and the transition to NONE reset it.
        if (notificationWhen == 0) {
            notificationWhen = System.currentTimeMillis();
        }

        RemoteViews views = new RemoteViews(getPackageName(),
                R.layout.view_notify_audio_play);

        // The custom view wires up previous and play/pause; each button starts this service with
        // the matching action.
        views.setOnClickPendingIntent(R.id.previous, createActionIntent(ACTION_PREVIOUS));
        views.setOnClickPendingIntent(R.id.playpause, createActionIntent(ACTION_PLAY_PAUSE));
        views.setTextViewText(R.id.title, notificationInfo.getAudio().getTitle());
        views.setImageViewBitmap(R.id.icon, iconBitmap);
        views.setImageViewResource(R.id.playpause, playPauseButton);

        int smallIconRes = SystemInfoUtils.isLollipop() ? R.drawable.ic_notification_small_l
                : R.drawable.ic_notification_small;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder
                .setSmallIcon(smallIconRes)
                .setContentIntent(clickIntent)
                .setWhen(notificationWhen)
                .setCustomContentView(views);

        // Hides the timestamp on API 17 and later.
        if (SystemInfoUtils.isJellyBeanMR1()) {
            builder.setShowWhen(false);
        }
        return builder.build();
    }

    /**
     * Request code 0 is shared, but the intents differ by action, so each action gets its own
     * PendingIntent.
     */
    private PendingIntent createActionIntent(String action) {
        ComponentName serviceName = new ComponentName(this, KRAudioService.class);

        // Create an intent with the action
        Intent intent = new Intent(action);

        // Tell the intent the service we want to receive the intent
        intent.setComponent(serviceName);

        // Create a new PendingIntent to start the action
        return PendingIntent.getService(this, 0, intent, 0);
    }


    /**
     * Resets playState to NONE, so the next updatePlaybackState treats the notification as gone.
     */
    private void clearForeground() {
        stopForeground(true);
        notificationManager.cancel(2000001);
        notificationWhen = 0;
        playState = STATE_NONE;
    }

    private void broadcastError(String error) {
        Intent intent = new Intent(ACTION_ERROR);
        intent.putExtra(EXTRA_ERROR, error);
        sendBroadcast(intent);
    }

    /**
     * Carries the track and its loaded cover from the loader thread to the handler in one message
     * object.
     */
    private static final class NotificationInfo {
        private Audio audio;

        private Bitmap coverBitmap;

        NotificationInfo(Audio audio, Bitmap coverBitmap) {
            this.audio = audio;
            this.coverBitmap = coverBitmap;
        }

        public Audio getAudio() {
            return audio;
        }

        public Bitmap getCoverBitmap() {
            return coverBitmap;
        }

    }

    /**
     * Wraps an ExoPlayer with one audio renderer and keeps audioList parallel to the player's
     * windows, so window i plays audioList[i]. Its event callbacks update currentAudio and notify
     * the registered client callbacks.
     */
    private static final class ExoAudioPlayer implements AudioRendererEventListener, Player.EventListener {

        static final String SCHEME_HTTP = "http";

        static final int REWIND_MS = 5 * 1000;

        static final int FAST_FORWARD_MS = 15 * 1000;

        /**
         * In previous2, a position at or below this value counts as the start of the track, so
         * previous moves to the prior track instead of restarting the current one.
         */
        private static final long SKIP_PREVIOUS_THRESHOLD_MS = 3000;

        private final WeakReference<KRAudioService> serviceRef;

        /**
         * Copy-on-write, so each notification loop iterates a snapshot while binder threads add or
         * remove callbacks.
         */
        private final List<AudioPlaybackStub> callbacks;

        private final Renderer renderer;

        private final ExoPlayer player;

        private final Handler handler;

        /**
         * Set by the first prepareSources and not cleared afterwards; it gates most service
         * operations.
         */
        private boolean prepared = false;

        /**
         * Set by error2; the next play2 rebuilds the source from currentAudio before playing.
         */
        private boolean pendingReload = false;

        private int rewindMs;

        private int fastForwardMs;

        /**
         * Empty when plain URLs are playing; in that case currentAudio is not updated by timeline
         * or position events.
         */
        private List<Audio> audioList = new ArrayList<>();

        private Audio currentAudio;

        ExoAudioPlayer(KRAudioService service, Handler handler) {
            serviceRef = new WeakReference<>(service);
            this.handler = handler;
            rewindMs = REWIND_MS;
            fastForwardMs = FAST_FORWARD_MS;
            // 实例化带宽参数，为AdaptiveVideo服务
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            //创建轨道选择工厂
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
            //创建LoadControl
            DefaultLoadControl loadControl = new DefaultLoadControl();
            //创建轨道选择器
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(service, videoTrackSelectionFactory);
            // 创建音频渲染器
            renderer = new MediaCodecAudioRenderer(service, com.google.android.exoplayer2.mediacodec.MediaCodecSelector.DEFAULT, handler, this,
                    com.google.android.exoplayer2.audio.AudioCapabilities.getCapabilities(service.getApplicationContext()));

            // Builds the player around the single audio renderer and the selector, load control
            // and meter created above; this object listens for its state, timeline and error
            // events.
            player = new ExoPlayer.Builder(service, renderer).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
            player.addListener(this);
            callbacks = new CopyOnWriteArrayList<>();
        }

        /**
         * Fills audioList and the URL list in the same order, so list indexes match player
         * windows.
         */
        void openAudioList2(List<Audio> audios) {
            audioList.clear();
            List<String> audioPathList = new ArrayList<>();
            for (Audio audio : audios) {
                audioList.add(audio);
                audioPathList.add(audio.getUrl());
            }
            prepareSources(audioPathList);
        }

        Audio getCurrentAudio2() {
            return currentAudio;
        }

        /**
         * Clears audioList, so this single URL plays without an Audio record and currentAudio
         * keeps its previous value.
         */
        void openAudioUrl(String url) {
            this.audioList.clear();
            List<String> audioList = new ArrayList<>();
            audioList.add(url);
            prepareSources(audioList);
        }

        /**
         * Builds a new source on each call; prepare replaces whatever playlist the player had
         * before.
         */
        void prepareSources(List<String> list) {
            Context context = KrApplication.getBaseApplication();
            DefaultDataSourceFactory dateSourceFactory = new DefaultDataSourceFactory(context,
                    Util.getUserAgent(context, "36kr"), new DefaultBandwidthMeter());

            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ProgressiveMediaSource.Factory sourceFactory = new ProgressiveMediaSource.Factory(dateSourceFactory,
                    extractorsFactory);

            int listSize = list.size();

            MediaSource[] mediaSources = new MediaSource[listSize];

            for (int i = 0; i < listSize; i++) {
                String url = list.get(i);
                Uri uri;
                // Strings beginning with http, including https, are parsed as URIs; anything else,
                // including an empty string, is treated as a file path.
                if (!TextUtils.isEmpty(url) && url.startsWith(SCHEME_HTTP)) {
                    uri = Uri.parse(url);
                } else {
                    uri = Uri.fromFile(new File(url));
                }
                mediaSources[i] = sourceFactory.createMediaSource(uri);
            }

            // A single source is used directly; any other count is wrapped in a concatenating
            // source, so the sources play as consecutive windows.
            MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                    : new com.google.android.exoplayer2.source.ConcatenatingMediaSource(mediaSources);
            player.prepare(mediaSource);
            prepared = true;
        }

        boolean isPrepared() {
            return prepared;
        }

        int getPlaybackState() {
            return player.getPlaybackState();
        }

        void play2() {
            if (currentAudio != null) {
                // After an error, the playlist is reduced to the current track alone and prepared
                // again; the flag is cleared once that is done.
                if(pendingReload) {
                    List<String> audioList = new ArrayList<>();
                    audioList.add(currentAudio.getUrl());
                    this.audioList.clear();
                    this.audioList.add(currentAudio);
                    prepareSources(audioList);
                    pendingReload = false;
                }
                // Resumes from the position saved for this audio id; zero means nothing was saved,
                // so playback starts at the default position.
                long historyPosition = AudioPositionCache.getPosition(currentAudio.getId());
                if (historyPosition != 0) {
                    player.seekTo(historyPosition);
                }
            }
            player.setPlayWhenReady(true);
            for (AudioPlaybackStub callback : callbacks) {
                if (callback != null) {
                    try {
                        callback.refreshPlayPauseButton();
                    } catch (RemoteException ignored) {

                    }
                }
            }
        }

        void pause2() {
            player.setPlayWhenReady(false);
            for (AudioPlaybackStub callback : callbacks) {
                if (callback != null) {
                    try {
                        callback.refreshPlayPauseButton();
                    } catch (RemoteException ignored) {

                    }
                }
            }

            // Saves the pause position per audio id, for play2 to restore later.
            if (currentAudio != null) {
                AudioPositionCache.savePosition(currentAudio.getId(), player.getCurrentPosition());
            }
        }

        void stop() {
            player.stop();
            for (AudioPlaybackStub callback : callbacks) {
                if (callback != null) {
                    try {
                        callback.refreshPlayPauseButton();
                    } catch (RemoteException ignored) {

                    }
                }
            }
        }

        void error2() {
            pause2();
            pendingReload = true;
        }

        void previous2() {
            if (player.getCurrentTimeline() == null) {
                return;
            }
            // Past three seconds, or on the first track, the current track restarts; otherwise the
            // previous track starts. Example: index 2 at 2500 ms goes to index 1, while index 2 at
            // 4000 ms seeks to 0.
            int currentWindowIndex = player.getCurrentWindowIndex();
            if (currentWindowIndex > 0
                    && player.getCurrentPosition() <= SKIP_PREVIOUS_THRESHOLD_MS) {
                player.seekToDefaultPosition(currentWindowIndex - 1);
            } else {
                player.seekTo(0);
            }
        }

        void next2() {
            Timeline currentTimeline = player.getCurrentTimeline();
            if (currentTimeline == null) {
                return;
            }

            int currentWindowIndex = player.getCurrentWindowIndex();

            // On the last track nothing happens.
            if (currentWindowIndex < currentTimeline.getWindowCount() - 1) {
                player.seekToDefaultPosition(currentWindowIndex + 1);
            }
        }

        void rewind2() {
            if (rewindMs > 0) {
                // Example: at 3000 ms the result clamps to 0; at 12000 ms it seeks to 7000.
                player.seekTo(Math.max(player.getCurrentPosition() - rewindMs, 0));
            }
        }

        void fastForward2() {
            if (fastForwardMs > 0) {
                // Clamped to the duration: 15 s forward from 50 s in a 60 s track lands at 60 s.
                player.seekTo(Math.min(player.getCurrentPosition() + fastForwardMs,
                        player.getDuration()));
            }
        }

        long seek2(long position) {
            player.seekTo(position);
            if (currentAudio != null) {
                AudioPositionCache.savePosition(currentAudio.getId(), player.getCurrentPosition());
            }
            // Returns the requested position as passed in.
            return position;
        }

        void seekToStart2() {
            // Window 0 at 0 ms, which is the first track of the playlist.
            player.seekTo(0, 0L);
        }

        long getPosition2() {
            return player.getCurrentPosition();
        }

        long getBufferedPosition2() {
            return player.getBufferedPosition();
        }

        long getDuration2() {
            return player.getDuration();
        }

        int getCurrentWindowIndex2() {
            return player.getCurrentWindowIndex();
        }

        int getWindowCount2() {
            Timeline currentTimeline = player.getCurrentTimeline();
            // -1 when the player has no timeline.
            return currentTimeline != null ? currentTimeline.getWindowCount() : -1;
        }

        void setVolume2(float volume) {
            // message type 2 sets the renderer volume
            player.createMessage(renderer)
                    .setType(Renderer.MSG_SET_VOLUME).setPayload(volume).send();
        }

        void addCallback(AudioPlaybackStub callback) {
            // Adding the same callback twice keeps a single entry.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }

        }

        void removeCallback(AudioPlaybackStub callback) {
            if (callbacks.contains(callback)) {
                callbacks.remove(callback);
            }
        }

        /**
         * Pushes currentAudio to every client; with no current track, nothing is sent.
         */
        void recoveryAudioInfo2() {
            for (AudioPlaybackStub callback : callbacks) {
                if (callback != null) {
                    try {
                        if (currentAudio != null) {
                            callback.refreshAudioInfo(currentAudio);
                        }
                    } catch (RemoteException ignored) {

                    }
                }
            }
        }

        int getAudioId2() {
            return currentAudio != null ? currentAudio.getId() : -1;
        }

        /**
         * Clears the clients before releasing the player.
         */
        void release() {
            callbacks.clear();
            player.release();
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }


        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Every state change asks clients to refresh their progress.
            for (AudioPlaybackStub callback : callbacks) {
                if (callback != null) {
                    try {
                        callback.refreshProgress();
                    } catch (RemoteException ignored) {

                    }
                }
            }

            // 4: playback ended
            if (playWhenReady && playbackState == Player.STATE_ENDED) {
                // With a concatenated source this fires at the end of the last track; the handler
                // then rewinds to the first track and pauses. The queued message also holds off
                // stopIfIdle and onUnbind until the rewind runs.
                handler.sendEmptyMessage(MSG_SEEK_TO_START);
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline,
                                      int reason) {
            // currentAudio is refreshed whether or not a callback is registered. Pending
            // MSG_UPDATE_STATE posts are collapsed into one.
            if (!audioList.isEmpty()) {
                // The current window index selects the matching Audio in the parallel list.
                int pos = getCurrentWindowIndex2();
                currentAudio = audioList.get(pos);
                handler.removeMessages(MSG_UPDATE_STATE);
                handler.sendEmptyMessage(MSG_UPDATE_STATE);
            }
            for (AudioPlaybackStub callback : callbacks) {
                if (callback != null) {
                    try {
                        callback.refreshNavigation();
                        callback.refreshProgress();
                        if (!audioList.isEmpty()) {
                            callback.refreshAudioInfo(currentAudio);
                        }
                    } catch (RemoteException ignored) {

                    }
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.w(TAG, "Audio player error: " + error.toString());
            Log.w(TAG, "Audio player state: " + stateName(player.getPlaybackState()));
            Throwable cause = error.getCause();
            // Starts from the generic message and narrows it: an unknown host under an HTTP source
            // gives the network message, and a missing file under a file source gives the local
            // one.
            String errorMessage = KrApplication.getBaseApplication().getString(R.string.audio_service_source_error_other);
            Log.w(TAG, "Audio detail message: " + error.toString());
            if (cause != null) {
                if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    if (cause.getCause() instanceof UnknownHostException) {
                        errorMessage = KrApplication.getBaseApplication()
                            .getString(R.string.audio_service_source_error_net);
                    }
                } else if (cause instanceof FileDataSource.FileDataSourceException) {
                    if (cause.getCause() instanceof FileNotFoundException) {
                        errorMessage = KrApplication.getBaseApplication()
                            .getString(R.string.audio_service_source_error_local);
                    }
                }

                // If the chosen resource string is empty, the cause's own message is used instead.
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = cause.getMessage();
                }
            }
            Message message = handler.obtainMessage(MSG_ERROR, errorMessage);
            // Delayed by 200 ms; the handler then calls error() and broadcasts the message.
            handler.sendMessageDelayed(message, 200);

            for (AudioPlaybackStub callback : callbacks) {
                if (callback != null) {
                    // currentAudio is refreshed here only when at least one callback is
                    // registered.
                    if (!audioList.isEmpty()) {
                        int pos = getCurrentWindowIndex2();
                        currentAudio = audioList.get(pos);
                        try {
                            callback.refreshAudioInfo(currentAudio);
                        } catch (RemoteException e) {

                        }
                    }
                }
            }
        }

        /**
         * Names used only in the log line above; any value not listed is reported as idle.
         */
        private String stateName(int playbackState) {
            String stateName;
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    stateName = "STATE_BUFFERING";
                    break;
                case Player.STATE_ENDED:
                    stateName = "STATE_ENDED";
                    break;
                case Player.STATE_READY:
                    stateName = "STATE_READY";
                    break;
                default:
                    stateName = "STATE_IDLE";
                    break;
            }
            return stateName;
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // A track transition inside a playlist arrives here; like a timeline change, it
            // updates currentAudio and requests a notification refresh.
            if (!audioList.isEmpty()) {
                int pos = getCurrentWindowIndex2();
                currentAudio = audioList.get(pos);
                handler.removeMessages(MSG_UPDATE_STATE);
                handler.sendEmptyMessage(MSG_UPDATE_STATE);
            }
            for (AudioPlaybackStub callback : callbacks) {
                if (callback != null) {
                    try {
                        callback.refreshNavigation();
                        callback.refreshProgress();
                        if (!audioList.isEmpty()) {
                            callback.refreshAudioInfo(currentAudio);
                        }
                    } catch (RemoteException ignored) {

                    }
                }
            }
        }

        @Override
        public void onAudioEnabled(com.google.android.exoplayer2.decoder.DecoderCounters counters) {

        }

        @Override
        public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

        }

        @Override
        public void onAudioInputFormatChanged(Format format) {

        }

        @Override
        public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

        }

        @Override
        public void onAudioDisabled(com.google.android.exoplayer2.decoder.DecoderCounters counters) {

        }
    }

    /**
     * Processes every message on handlerThread: focus changes, volume fades, notification and
     * state updates, the end-of-list rewind, and errors.
     */
    private static final class ServiceHandler extends Handler {

        /**
         * Current fade level, shared by the fade-down and fade-up loops and set to 0 before a
         * resume after focus loss.
         */
        private float volume = 1f;

        /**
         * Weak, so queued messages do nothing once the service has been collected.
         */
        private final WeakReference<KRAudioService> service;

        ServiceHandler(Looper looper, KRAudioService service) {
            super(looper);
            this.service = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            KRAudioService audioService = service.get();
            if (audioService != null) {
                // Locks this handler, not the service; the service methods called from here take
                // the service's own lock.
                synchronized (this) {
                    switch (msg.what) {
                        case MSG_UPDATE_STATE:
                            audioService.updatePlaybackState();
                            break;
                        case MSG_FOCUS_CHANGE:
                            switch (msg.arg1) {
                                //音频焦点暂时失去，但是可以保持播放音乐的权利
                                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                    removeMessages(MSG_FADE_UP);
                                    sendEmptyMessage(MSG_FADE_DOWN);
                                    break;
                                //播放将会停止，但当切换到另一个播放器时可能会短暂地恢复播放音乐
                                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                case AudioManager.AUDIOFOCUS_LOSS:
                                    // pausedByFocusLoss becomes true for a transient loss and
                                    // false for a permanent one, but only if playback was running;
                                    // otherwise it keeps its value.
                                    if (audioService.isPlaying()) {
                                        audioService.pausedByFocusLoss =
                                                msg.arg1 == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
                                    }
                                    audioService.pause();
                                    break;
                                case AudioManager.AUDIOFOCUS_GAIN://重新获得音频焦点
                                    // Resumes only playback that a transient loss paused: the
                                    // volume starts at 0, and play() posts MSG_FADE_UP to ramp it
                                    // up. Otherwise a ducked volume is faded back up.
                                    if (!audioService.isPlaying() && audioService.pausedByFocusLoss) {
                                        audioService.pausedByFocusLoss = false;
                                        volume = 0;
                                        audioService.setVolume(volume);
                                        audioService.play();
                                    } else {
                                        removeMessages(MSG_FADE_DOWN);
                                        sendEmptyMessage(MSG_FADE_UP);
                                    }
                                    break;
                            }
                            break;
                        case MSG_FADE_DOWN:
                            // Steps of 0.05 every 10 ms down to a floor of 0.2; from 1.0 that is
                            // about 16 steps, roughly 160 ms.
                            volume -= 0.05f;
                            if (volume > 0.2f) {
                                sendEmptyMessageDelayed(MSG_FADE_DOWN, 10L);
                            } else {
                                volume = 0.2f;
                            }
                            audioService.setVolume(volume);
                            break;
                        case MSG_FADE_UP:
                            // Steps of 0.01 every 10 ms up to 1.0; from the 0.2 duck floor that is
                            // about 80 steps, roughly 800 ms, and from 0 about one second.
                            volume += 0.01f;
                            if (volume < 1.0f) {
                                sendEmptyMessageDelayed(MSG_FADE_UP, 10L);
                            } else {
                                volume = 1.0f;
                            }
                            audioService.setVolume(volume);
                            break;
                        case MSG_SEEK_TO_START:
                            // Rewinds before pausing, so pause2 records the rewound position.
                            audioService.seekToStart();
                            audioService.pause();
                            break;
                        case MSG_NOTIFY:
                            audioService.showNotification((NotificationInfo) msg.obj);
                            break;
                        case MSG_ERROR:
                            // error() clears playing, marks the track for reload and removes the
                            // notification before clients hear of the failure.
                            audioService.error();
                            audioService.broadcastError(String.valueOf(msg.obj));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Forwards each remote call to the service if it is still alive; otherwise void calls do
     * nothing and queries return -1, false or null.
     */
    private static final class AudioServiceBinder extends AudioServiceStub {

        private final WeakReference<KRAudioService> serviceRef;

        AudioServiceBinder(KRAudioService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void openAudioList(List<Audio> audioList) throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().openAudioList(audioList);
            }
        }

        @Override
        public void openAudioWithUrl(String url) throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().openAudioWithUrl(url);
            }
        }

        @Override
        public void openAudioListWithUrls(List<String> urlList) throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().openAudioListWithUrls(urlList);
            }
        }

        @Override
        public int playbackState() throws RemoteException {
            return serviceRef.get() != null ? serviceRef.get().playbackState() : -1;
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            return serviceRef.get() != null && serviceRef.get().isPlaying();
        }

        @Override
        public void play() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().play();
            }
        }

        @Override
        public void pause() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().pause();
            }
        }

        @Override
        public void reset() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().reset();
            }
        }

        @Override
        public void previous() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().previous();
            }
        }

        @Override
        public void next() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().next();
            }
        }

        @Override
        public void rewind() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().rewind();
            }
        }

        @Override
        public void fastForward() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().fastForward();
            }
        }

        @Override
        public long seek(long position) throws RemoteException {
            return serviceRef.get() != null ? serviceRef.get().seekTo(position) : -1;
        }

        @Override
        public long position() throws RemoteException {
            return serviceRef.get() != null ? serviceRef.get().getPosition() : -1;
        }

        @Override
        public long bufferedPosition() throws RemoteException {
            return serviceRef.get() != null ? serviceRef.get().getBufferedPosition() : -1;
        }

        @Override
        public long duration() throws RemoteException {
            return serviceRef.get() != null ? serviceRef.get().getDuration() : -1;
        }

        @Override
        public int currentWindowIndex() throws RemoteException {
            return serviceRef.get() != null ? serviceRef.get().getCurrentWindowIndex() : -1;
        }

        @Override
        public int windowCount() throws RemoteException {
            return serviceRef.get() != null ? serviceRef.get().getWindowCount() : -1;
        }

        @Override
        public void addPlaybackCallback(AudioPlaybackStub callback) throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().addPlaybackCallback(callback);
            }
        }

        @Override
        public void removePlaybackCallback(AudioPlaybackStub callback) throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().removePlaybackCallback(callback);
            }
        }

        @Override
        public void recoveryAudioInfo() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().recoveryAudioInfo();
            }
        }

        @Override
        public int getAudioId() throws RemoteException {
            return serviceRef.get() != null ? serviceRef.get().getAudioId() : -1;
        }

        @Override
        public Audio getCurrentAudio() throws RemoteException {
            return serviceRef.get() != null ? serviceRef.get().getCurrentAudio() : null;
        }

    }

}
