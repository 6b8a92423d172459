package com.ixratia.boss.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.google.android.exoplayer2.Player;
import com.ixratia.boss.R;
import com.ixratia.boss.entity.AudioInfo;
import com.ixratia.boss.player.aidl.AudioServiceStub;
import com.ixratia.boss.player.aidl.IAudioService;
import com.ixratia.boss.player.model.Audio;
import com.ixratia.boss.service.DownloadService;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.db.OrmDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's side of the audio service: screens bind to the service through it and every player
 * view drives playback through its static calls. While no service is connected the getters answer
 * -1 (false for the flags) and the commands do nothing.
 */
public final class AudioPlayerManager {

    private static IAudioService service;

    private static final Map<Context, ServiceBinder> connections = new HashMap<>();

    /**
     * Callbacks of the views, kept here too, so a view that registers before the service is
     * connected is handed to it once it is.
     */
    private static final List<AudioPlaybackStub> callbacks = new CopyOnWriteArrayList<>();

    private AudioPlayerManager() {
    }

    /**
     * What a screen keeps from {@link #bindToService} to unbind again.
     */
    public static final class ServiceToken {
        final ContextWrapper wrappedContext;

        ServiceToken(ContextWrapper context) {
            wrappedContext = context;
        }
    }

    /**
     * Starts the service (so it outlives the screen while it plays) and binds to it; the callback
     * hears the connection too. Returns null when the service can't be bound.
     */
    public static ServiceToken bindToService(Context context, ServiceConnection callback) {
        ContextWrapper wrapper = new ContextWrapper(context);
        ComponentName component = new ComponentName(context, KRAudioService.class);
        wrapper.startService(new Intent().setComponent(component));
        ServiceBinder binder = new ServiceBinder(callback);
        if (wrapper.bindService(new Intent().setComponent(component), binder, 0)) {
            connections.put(wrapper, binder);
            return new ServiceToken(wrapper);
        }
        return null;
    }

    public static void unbindFromService(ServiceToken token) {
        if (token == null) {
            return;
        }
        ContextWrapper wrapper = token.wrappedContext;
        ServiceBinder binder = connections.remove(wrapper);
        if (binder == null) {
            return;
        }
        wrapper.unbindService(binder);
        if (connections.isEmpty()) {
            service = null;
        }
    }

    private static final class ServiceBinder implements ServiceConnection {
        private final ServiceConnection callback;

        ServiceBinder(ServiceConnection callback) {
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = AudioServiceStub.asInterface(binder);
            if (service != null) {
                for (AudioPlaybackStub playbackCallback : callbacks) {
                    try {
                        service.addPlaybackCallback(playbackCallback);
                    } catch (RemoteException ignored) {
                    }
                }
            }
            callback.onServiceConnected(name, binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            callback.onServiceDisconnected(name);
            service = null;
        }
    }

    public static void openAudioList(List<Audio> audioList) {
        try {
            if (service != null) {
                service.openAudioList(audioList);
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Pauses what plays, else plays what is open.
     */
    public static void playOrPause() {
        try {
            if (service != null) {
                if (service.isPlaying()) {
                    service.pause();
                } else {
                    service.play();
                }
            }
        } catch (RemoteException ignored) {
        }
    }

    public static long seek(long position) {
        try {
            if (service != null) {
                return service.seek(position);
            }
        } catch (RemoteException ignored) {
        }
        return -1;
    }

    /**
     * Stops playing (the audio stays open) before another audio is opened.
     */
    public static void reset() {
        try {
            if (service != null) {
                service.reset();
            }
        } catch (RemoteException ignored) {
        }
    }

    public static long position() {
        try {
            if (service != null) {
                return service.position();
            }
        } catch (RemoteException ignored) {
        }
        return -1;
    }

    public static long duration() {
        try {
            if (service != null) {
                return service.duration();
            }
        } catch (RemoteException ignored) {
        }
        return -1;
    }

    public static long bufferedPosition() {
        try {
            if (service != null) {
                return service.bufferedPosition();
            }
        } catch (RemoteException ignored) {
        }
        return -1;
    }

    /**
     * The player's state (ExoPlayer's 1 idle, 2 buffering, 3 ready, 4 ended), -1 without a service.
     */
    public static int playbackState() {
        try {
            if (service != null) {
                return service.playbackState();
            }
        } catch (RemoteException ignored) {
        }
        return -1;
    }

    public static boolean isPlaying() {
        try {
            return service != null && service.isPlaying();
        } catch (RemoteException ignored) {
        }
        return false;
    }

    /**
     * The id of the audio the player holds, -1 when none.
     */
    public static int getAudioId() {
        try {
            if (service != null) {
                return service.getAudioId();
            }
        } catch (RemoteException ignored) {
        }
        return -1;
    }

    /**
     * True while the player holds an audio (prepared, playing, paused or ended).
     */
    public static boolean playerNotIdle() {
        int state = playbackState();
        return state != -1 && state != Player.STATE_IDLE;
    }

    public static void addAudioPlaybackCallback(AudioPlaybackStub callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        try {
            if (service != null) {
                service.addPlaybackCallback(callback);
            }
        } catch (RemoteException ignored) {
        }
    }

    public static void removeAudioPlaybackCallback(AudioPlaybackStub callback) {
        callbacks.remove(callback);
        try {
            if (service != null) {
                service.removePlaybackCallback(callback);
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Has the service hand the current audio to the registered views again.
     */
    public static void recoveryAudioInfo() {
        try {
            if (service != null) {
                service.recoveryAudioInfo();
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Downloads an audio (the one the player holds when audio is null) through the download
     * service and records it as downloading. With checkNetwork the storage and the network are
     * checked first, as the downloads list does: a missing card or network is told in a toast,
     * and off Wi-Fi nothing starts and true is returned, so the caller asks the user and calls
     * again with checkNetwork false.
     */
    public static boolean downloadAudio(Context context, boolean checkNetwork, Audio audio) {
        if (audio == null) {
            try {
                audio = service != null ? service.getCurrentAudio() : null;
            } catch (RemoteException ignored) {
            }
        }
        if (audio == null) {
            return false;
        }
        String url = TextUtils.isEmpty(audio.getRawUrl()) ? audio.getUrl() : audio.getRawUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (checkNetwork) {
            if (!ChannelUtils.isMediaMounted()) {
                ToastUtils.showMessage(R.string.download_toast_no_sdcard);
                return false;
            }
            if (!NetworkUtils.isAvailable()) {
                ToastUtils.showMessage(context.getString(R.string.download_toast_net_work_fail));
                return false;
            }
            if (!NetworkUtils.isWifi()) {
                return true;
            }
        }
        AudioInfo info = new AudioInfo();
        info.setId(audio.getId());
        info.setUrl(url);
        info.setAudioTitle(audio.getTitle());
        info.setCover(audio.getCover());
        info.setArticleId(audio.getArticleId());
        info.setArticleTitle(audio.getArticleTitle());
        info.setDuration(audio.getDuration());
        info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
        info.setStartTime(System.currentTimeMillis());
        OrmDatabase.getInstance().save(info);
        DownloadService.intentDownload(context, audio.getId(), url,
                new DownloadInfo(audio.getId(), url, audio.getTitle(), 0));
        return false;
    }
}
