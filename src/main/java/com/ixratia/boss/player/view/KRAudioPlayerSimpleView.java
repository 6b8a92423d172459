/*
 * Shows a compact audio bar (play/pause icon, title, duration, file size, download icon and
 * progress bar) whose playback state is read from the static AudioPlayerManager. Progress stays
 * current in two ways: updateProgress reposts itself on the view's message queue while the player
 * is neither idle nor ended, and a weakly held PlaybackCallback posts icon and progress refreshes
 * onto the Handler built in the constructor. That callback is registered only while recovery is
 * enabled and the view is attached. Clicks are passed to the hosting Context when it implements
 * AudioControlHost, each paired with an analytics event.
 */
package com.ixratia.boss.player.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.RemoteException;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.ixratia.boss.R;
import com.ixratia.boss.entity.AudioDetail;
import com.ixratia.boss.module.newsDetail.AudioControlHost;
import com.ixratia.boss.player.AudioPlaybackStub;
import com.ixratia.boss.player.AudioPlayerManager;
import com.ixratia.boss.player.model.Audio;
import com.ixratia.analytics.AnalyticsTracker;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Formatter;
import java.util.Locale;

/**
 * A view for controlling {@link AudioPlayerManager}.
 */
public class KRAudioPlayerSimpleView extends FrameLayout {

    /**
     * Progress bar resolution: positions map onto 0..1000, so one step is a thousandth of the
     * duration.
     */
    private static final int MAX_PROGRESS = 1000;

    private FrameLayout playPauseButton;
    private PlayPauseDrawable playPauseDrawable;
    private ProgressBar progressBar;
    private TextView titleView;
    private TextView timeView;
    private TextView sizeView;
    private ImageView downloadView;

    /**
     * Cleared on detach; updateProgress returns early when false, which stops the polling loop
     * from rescheduling itself after the view leaves the window.
     */
    private boolean attached;
    /**
     * Off by default, so the view gets no manager callbacks and does not resync on becoming
     * visible until enableRecovery(true) is called.
     */
    private boolean recoveryEnabled = false;

    /**
     * A single shared Runnable lets removeCallbacks cancel a pending poll before a new one is
     * posted, so at most one progress poll is queued.
     */
    private final Runnable progressUpdater   = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    private       ComponentListener listener = new ComponentListener();
    /**
     * Reused by formatTime, which clears it before each format so earlier output is not appended
     * to.
     */
    private final StringBuilder     formatBuilder;
    private final Formatter         formatter;

    private final PlaybackCallback playbackCallback;

    public KRAudioPlayerSimpleView(@NonNull Context context) {
        this(context, null);
    }

    public KRAudioPlayerSimpleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KRAudioPlayerSimpleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        // The Handler binds to the looper of the thread constructing the view, so callback work
        // posted through it runs on that thread.
        playbackCallback = new PlaybackCallback(this, new Handler());
        LayoutInflater.from(context).inflate(R.layout.view_kr_audio_player_simple, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Restores the registration that onDetachedFromWindow removed while recovery stays on.
        if (recoveryEnabled) {
            AudioPlayerManager.addAudioPlaybackCallback(playbackCallback);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Resyncs icon and progress when the view becomes visible again, since playback may have
        // changed while hidden.
        if (visibility == VISIBLE && recoveryEnabled) {
            refreshControls();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        removeCallbacks(progressUpdater);
        listener = null;
        if (recoveryEnabled) {
            AudioPlayerManager.removeAudioPlaybackCallback(playbackCallback);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playPauseButton = (FrameLayout) findViewById(R.id.playpause);
        ImageView iconView = (ImageView) findViewById(R.id.icon);
        playPauseDrawable = new PlayPauseDrawable(getResources().getColor(R.color
                .playback_simple_playpause));
        iconView.setImageDrawable(playPauseDrawable);
        playPauseDrawable.transformToPlay(false);

        titleView = (TextView) findViewById(R.id.title);
        timeView = (TextView) findViewById(R.id.time);
        sizeView = (TextView) findViewById(R.id.size);

        downloadView = (ImageView) findViewById(R.id.download);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setMax(MAX_PROGRESS);

        playPauseButton.setOnClickListener(listener);
        findViewById(R.id.detail).setOnClickListener(listener);
        downloadView.setOnClickListener(listener);
    }

    /**
     * audioDetail is dereferenced, so it must be non-null; its fields go through the same
     * formatting as the individual setters.
     */
    public void setAudioInfo(final AudioDetail audioDetail) {
        setTitle(audioDetail.getTitle());
        setTime(audioDetail.getDuration());
        setFileSize(audioDetail.getFileSize());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTime(int duration) {
        // A zero duration leaves the time text empty instead of showing 00:00.
        timeView.setText(duration == 0 ? "" : formatTime(duration));
    }

    public void setFileSize(int fileSize) {
        sizeView.setText(formatFileSize(fileSize));
    }

    public void setDownload(boolean isDownload) {
        Drawable drawable = isDownload ? getResources().getDrawable(R.drawable.ic_kr_audio_downloaded) :
                getResources().getDrawable(R.drawable.ic_kr_audio_download);
        downloadView.setImageDrawable(drawable);
        // Once downloaded the icon is made non-clickable, so ComponentListener stops receiving
        // download clicks from it.
        downloadView.setClickable(!isDownload);
    }

    private void refreshControls() {
        // Sets the icon without animation, then updates progress, which also restarts polling when
        // the player is active.
        updatePlayPauseIcon(false);
        updateProgress();
    }

    private void animatePlayPause() {
        updatePlayPauseIcon(true);
    }

    private void updatePlayPauseIcon(boolean animate) {
        if (AudioPlayerManager.isPlaying()) {
            playPauseDrawable.transformToPause(animate);
        } else {
            playPauseDrawable.transformToPlay(animate);
        }
    }

    private void setViewEnabled(boolean enabled, View view) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.3f);
        view.setVisibility(VISIBLE);
    }

    private void updateProgress() {
        if (!attached) {
            return;
        }

        // A -1 from the manager is displayed as 0; primary and secondary progress share the same
        // per-mille scale.
        long position = AudioPlayerManager.position() == -1L ? 0L : AudioPlayerManager.position();
        long bufferedPosition = AudioPlayerManager.bufferedPosition() == -1L ? 0L : AudioPlayerManager
                .bufferedPosition();
        progressBar.setProgress(progressForPosition(position));
        progressBar.setSecondaryProgress(progressForPosition(bufferedPosition));

        removeCallbacks(progressUpdater);
        // A -1 state counts as idle, which ends polling below.
        int playbackState = AudioPlayerManager.playbackState() == -1 ? Player.STATE_IDLE
                : AudioPlayerManager.playbackState();
        // keep polling unless the player is in state 1 or 4
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs;
            // While playing, the next poll is aimed just past the next whole second of position:
            // 12300 gives 700 ms, while 12850 gives 150, which is under 200 and becomes 1150 so
            // polls are not bunched together. Paused or buffering states poll every second.
            if (AudioPlayerManager.isPlaying() && playbackState == Player.STATE_READY) {
                delayMs = 1000 - (position % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            } else {
                delayMs = 1000;
            }
            postDelayed(progressUpdater, delayMs);
        }
    }

    /**
     * The value is used directly as a count of seconds: 3725 gives 1 hour, 2 minutes, 5 seconds,
     * formatted "1:02:05", while 125 gives "02:05". C.TIME_UNSET shows as 00:00.
     */
    private String formatTime(long timeMs) {
        if (timeMs == C.TIME_UNSET) {
            timeMs = 0;
        }
        long totalSeconds = timeMs;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Input is bytes. Below 1024 it is shown as bytes; below 1024*1024 as kilobytes, e.g. 1536
     * gives 1.5, rounded half-up to "1.50"; otherwise as megabytes, e.g. 5242880 gives "5.00".
     * Going through Double.toString makes BigDecimal round the decimal text rather than the binary
     * double.
     */
    private String formatFileSize(int fileSize) {
        double size = fileSize / 1024d;
        if (size < 1) {
            return getResources().getString(R.string.util_file_size_b, fileSize);
        }
        size /= 1024;
        if (size < 1) {
            String showSize = Double.toString(fileSize / 1024d);
            BigDecimal bigDecimal = new BigDecimal(showSize).setScale(2, BigDecimal
                    .ROUND_HALF_UP);
            return getResources().getString(R.string.util_file_size_kb, bigDecimal.toPlainString());
        } else {
            String showSize = Double.toString(size);
            BigDecimal bigDecimal = new BigDecimal(showSize).setScale(2, BigDecimal
                    .ROUND_HALF_UP);
            return getResources().getString(R.string.util_file_size_mb, bigDecimal.toPlainString());
        }
    }

    /**
     * Converts milliseconds to 0..MAX_PROGRESS, e.g. 30000 of a 120000 duration gives 250. An
     * unknown or zero duration gives 0, which avoids dividing by zero.
     */
    private int progressForPosition(long positionMs) {
        long durationMs = AudioPlayerManager.duration() == -1L ? C.TIME_UNSET : AudioPlayerManager.duration();
        return (durationMs == C.TIME_UNSET || durationMs == 0) ? 0 : (int) ((positionMs * MAX_PROGRESS)
                / durationMs);
    }

    /**
     * Handles controller-reset events by jumping straight to the play shape regardless of
     * isPlaying.
     */
    private void resetPlayPauseIcon() {
        playPauseDrawable.transformToPlay(false);
    }

    /**
     * Passing the current value is a no-op, so the callback is never added or removed twice.
     * Enabling also refreshes at once; if detached, the icon still updates but updateProgress
     * returns early.
     */
    public void enableRecovery(boolean enable) {
        if (recoveryEnabled != enable) {
            recoveryEnabled = enable;
            // While detached, onAttachedToWindow does the registration instead.
            if (enable) {
                if (attached) {
                    AudioPlayerManager.addAudioPlaybackCallback(playbackCallback);
                }
                refreshControls();
            } else if (attached) {
                AudioPlayerManager.removeAudioPlaybackCallback(playbackCallback);
            }
        }
    }

    /**
     * The weak reference keeps the manager's registration from holding the view alive. Each event
     * re-checks the reference inside the posted Runnable, because the view may be collected
     * between posting and running.
     */
    private static final class PlaybackCallback extends AudioPlaybackStub.AudioPlaybackCallback {

        WeakReference<KRAudioPlayerSimpleView> viewRef;
        Handler                                handler;

        PlaybackCallback(KRAudioPlayerSimpleView view, Handler handler) {
            viewRef = new WeakReference<>(view);
            this.handler = handler;
        }

        @Override
        public void refreshPlayPauseButton() throws RemoteException {
            if (null != viewRef.get()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != viewRef.get()) {
                            viewRef.get().animatePlayPause();
                        }
                    }
                });
            }
        }

        @Override
        public void refreshNavigation() throws RemoteException {

        }

        @Override
        public void refreshProgress() throws RemoteException {
            if (null != viewRef.get()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != viewRef.get()) {
                            viewRef.get().updateProgress();
                        }
                    }
                });
            }
        }

        /**
         * This compact view takes its text from setAudioInfo instead, so the event is ignored.
         */
        @Override
        public void refreshAudioInfo(Audio audio) throws RemoteException {

        }

        @Override
        public void refreshControllerButton() throws RemoteException {
            if (null != viewRef.get()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != viewRef.get()) {
                            viewRef.get().resetPlayPauseIcon();
                        }
                    }
                });
            }
        }
    }

    /**
     * Inner class so it can reach getContext(); clicks do nothing unless that Context implements
     * AudioControlHost.
     */
    private final class ComponentListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Context context = getContext();
            if (!(context instanceof AudioControlHost)) {
                return;
            }
            AudioControlHost host = (AudioControlHost) context;
            switch (v.getId()) {
                case R.id.playpause:
                    host.playOrPauseAudio();
                    AnalyticsTracker.trackClick("click_audio_play");
                    break;
                case R.id.detail:
                    host.gotoDetail();
                    AnalyticsTracker.trackClick("click_audio_title");
                    break;
                case R.id.download:
                    AnalyticsTracker.trackClick("click_audio_download");
                    host.downloadAudio(true);
                    break;
            }
        }
    }
}
