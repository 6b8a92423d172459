/*
 * Drives a full player panel (cover, title, seek bar with elapsed and total time, play button and
 * download icon) against the static AudioPlayerManager. PlaybackCallback is added on attach and
 * removed on detach, and forwards icon, progress, audio-info and reset events through its Handler
 * onto the view. Gaining window focus calls AudioPlayerManager.recoveryAudioInfo and resyncs the
 * controls. updateProgress polls on a roughly one-second cadence while the player is active, and
 * the seeking flag keeps it from overwriting the seek bar and elapsed time during a drag. A seek
 * is issued only when the drag ends, converting per-mille progress back to milliseconds.
 */
package com.ixratia.boss.player.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.RemoteException;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.player.AudioPlaybackStub;
import com.ixratia.boss.player.AudioPlayerManager;
import com.ixratia.boss.player.KRAudioActivity;
import com.ixratia.boss.player.model.Audio;
import com.ixratia.analytics.AnalyticsTracker;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class KRAudioPlayerView extends FrameLayout {

    // 进度条最大精度
    private static final int MAX_PROGRESS = 1000;

    private ImageView        coverView;
    private TextView         titleView;
    private SeekBar          seekBar;
    private TextView         elapsedView;
    private TextView         durationView;
    private ImageView        downloadView;
    // Playback Control
    private FloatingActionButton playButton;
    private PlayPauseDrawable    playPauseDrawable;

    private boolean attached;
    /**
     * True from the start to the end of a seek-bar touch; read by updateProgress and written only
     * by ComponentListener.
     */
    private boolean seeking;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private ComponentListener listener = new ComponentListener();

    private final StringBuilder formatBuilder;
    private final Formatter     formatter;
    private final PlaybackCallback playbackCallback;

    public KRAudioPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public KRAudioPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KRAudioPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        // The Handler binds to the constructing thread's looper; all callback work is posted
        // through it.
        playbackCallback = new PlaybackCallback(this, new Handler());

        LayoutInflater.from(context).inflate(R.layout.view_kr_audio_player, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Registered on every attach with no condition, paired with the removal in
        // onDetachedFromWindow.
        AudioPlayerManager.addAudioPlaybackCallback(playbackCallback);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs on each focus gain, so returning to the window refreshes from the manager's current
        // state.
        if (hasWindowFocus) {
            AudioPlayerManager.recoveryAudioInfo();
            refreshControls();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Cancels any queued poll so nothing updates after detach.
        removeCallbacks(progressUpdater);
        listener = null;
        AudioPlayerManager.removeAudioPlaybackCallback(playbackCallback);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverView = (ImageView) findViewById(R.id.cover);

        titleView = (TextView) findViewById(R.id.title);

        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // Same per-mille scale used by progressForPosition and positionForProgress.
        seekBar.setMax(MAX_PROGRESS);
        elapsedView = (TextView) findViewById(R.id.elapsed_time);
        durationView = (TextView) findViewById(R.id.duration);
        seekBar.setOnSeekBarChangeListener(listener);
        elapsedView.setOnClickListener(listener);
        durationView.setOnClickListener(listener);

        playButton = (FloatingActionButton) findViewById(R.id.play);
        playPauseDrawable = new PlayPauseDrawable();
        playButton.setImageDrawable(playPauseDrawable);
        playPauseDrawable.transformToPlay(false);
        playButton.setOnClickListener(listener);

        downloadView = (ImageView) findViewById(R.id.download);
        downloadView.setOnClickListener(listener);
    }

    public void setAudioInfo(final Audio audio) {
        setCover(audio.getCover());
        setTitle(audio.getTitle());
    }

    public void setCover(String imgUrl) {
        // Loads the image URL into coverView through ImageLoader, using the application context
        // rather than this view's context.
        ImageLoader.instance().disCenterCrop(KrApplication.getBaseApplication(), imgUrl, coverView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDownload(boolean isDownload) {
        Drawable drawable = isDownload ? getResources().getDrawable(R.drawable.ic_kr_audio_downloaded) :
                getResources().getDrawable(R.drawable.ic_kr_audio_download);
        downloadView.setImageDrawable(drawable);
        downloadView.setClickable(!isDownload);
    }

    /**
     * Same work as setAudioInfo; this private path is what refreshAudioInfo calls on the handler
     * thread.
     */
    private void applyAudio(Audio audio) {
        setCover(audio.getCover());
        setTitle(audio.getTitle());
    }

    private void refreshControls() {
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

        // -1 values show as 0; the duration label updates on every poll, even during a drag.
        long duration = AudioPlayerManager.duration() == -1L ? 0L : AudioPlayerManager.duration();
        long position = AudioPlayerManager.position() == -1L ? 0L : AudioPlayerManager.position();
        durationView.setText(formatTime(duration));
        // While dragging, the elapsed text and thumb stay under the user's control; only the
        // buffered secondary progress keeps updating.
        if (!seeking) {
            elapsedView.setText(formatTime(position));
            seekBar.setProgress(progressForPosition(position));
        }
        long bufferedPosition = AudioPlayerManager.bufferedPosition() == -1L ? 0L : AudioPlayerManager
                .bufferedPosition();
        seekBar.setSecondaryProgress(progressForPosition(bufferedPosition));

        removeCallbacks(progressUpdater);
        int playbackState = AudioPlayerManager.playbackState() == -1 ? Player.STATE_IDLE
                : AudioPlayerManager.playbackState();
        // keep polling unless the player is in state 1 or 4
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs;
            if (AudioPlayerManager.isPlaying() && playbackState == Player.STATE_READY) {
                // Aims just past the next whole second of position, adding 1000 ms when that is
                // under 200; e.g. 12850 gives 1150.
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

    private String formatTime(long timeMs) {
        if (timeMs == C.TIME_UNSET) {
            timeMs = 0;
        }
        // Rounds milliseconds to the nearest second: 61499 gives 61 ("01:01"), 61500 gives 62
        // ("01:02"), and 3661500 gives 3662 ("1:01:02").
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private int progressForPosition(long positionMs) {
        long durationMs = AudioPlayerManager.duration() == -1L ? C.TIME_UNSET : AudioPlayerManager.duration();
        return (durationMs == C.TIME_UNSET || durationMs == 0) ? 0 : (int) ((positionMs * MAX_PROGRESS)
                / durationMs);
    }

    /**
     * Inverse of progressForPosition: 250 with a 120000 duration gives 30000. Progress at
     * MAX_PROGRESS returns the exact duration, and an unknown duration returns 0.
     */
    private long positionForProgress(int progress) {
        long durationMs = AudioPlayerManager.duration() == -1L ? C.TIME_UNSET : AudioPlayerManager.duration();
        return durationMs == C.TIME_UNSET ? 0 : (progress == MAX_PROGRESS) ? durationMs
                : (durationMs * progress) / MAX_PROGRESS;
    }

    private void resetPlayPauseIcon() {
        playPauseDrawable.transformToPlay(false);
    }

    private static final class PlaybackCallback extends AudioPlaybackStub.AudioPlaybackCallback {

        WeakReference<KRAudioPlayerView> viewRef;
        Handler                          handler;

        PlaybackCallback(KRAudioPlayerView view, Handler handler) {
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

        @Override
        public void refreshAudioInfo(final Audio audio) throws RemoteException {
            if (null != viewRef.get()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != viewRef.get()) {
                            viewRef.get().applyAudio(audio);
                        }
                    }
                });
            }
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

    private final class ComponentListener implements View.OnClickListener, SeekBar
            .OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags preview the target time; setProgress from updateProgress reports
            // fromUser false and is ignored here.
            if (fromUser) {
                elapsedView.setText(formatTime(positionForProgress(progress)));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek is sent once, on release, rather than on every drag step; the flag is
            // cleared so polling resumes control of the bar.
            seeking = false;
            AudioPlayerManager.seek(positionForProgress(seekBar.getProgress()));

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.play:
                    // Toggles playback directly through the manager, unlike the simple view, which
                    // goes through a host.
                    AudioPlayerManager.playOrPause();
                    break;
                case R.id.download:
                    // The click is logged before the attempt; the dialog appears only when
                    // downloadAudio returns true and the Context is a KRAudioActivity.
                    AnalyticsTracker.trackClick("click_playdetails_download");
                    Context context = getContext();
                    if (AudioPlayerManager.downloadAudio(context, true, null) && context instanceof
                            KRAudioActivity) {
                        ((KRAudioActivity) context).showMsgDialog();
                    }
                    break;
            }
        }
    }
}
