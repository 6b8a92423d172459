package com.ixratia.boss.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.player.model.Audio;
import com.ixratia.boss.player.view.KRAudioPlayerSimpleView;
import com.ixratia.db.prefs.MmkvStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

/**
 * The audio service as a screen binds it through AudioPlayerManager, playing the local server's
 * audio files. Robolectric's audio track takes the sound at once (the player's own thread reaches
 * the end within a step), so positions are read right after each command, before the main looper
 * brings the player's later events.
 */
@RunWith(RobolectricTestRunner.class)
public class KRAudioServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<KRAudioService> service;
    private ActivityController<Activity> page;
    private Activity screen;
    private KRAudioPlayerSimpleView view;
    private AudioPlayerManager.ServiceToken token;

    @Before
    public void bind() {
        // the system: it creates the service and hands its binder to whoever binds it
        service = Robolectric.buildService(KRAudioService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KRAudioService.class),
                service.get().onBind(new Intent()));
        page = Robolectric.buildActivity(Activity.class).setup();
        screen = page.get();
        token = AudioPlayerManager.bindToService(screen, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // the article page's player view, which follows the service while it holds the page's audio
        view = (KRAudioPlayerSimpleView) LayoutInflater.from(screen).inflate(R.layout.view_news_detail_audio, null);
        screen.setContentView(view);
        view.enableRecovery(true);
    }

    @After
    public void unbind() {
        // as the app leaves: the page closes (its player view lets go of the service), then unbinds
        page.pause().stop().destroy();
        AudioPlayerManager.unbindFromService(token);
        service.destroy();
        MmkvStore.get("audio_position").clear();
    }

    @Test
    public void playsPausesSeeksAndShowsTheNotificationWhosePlayButtonPlaysAgain() throws Exception {
        open(7);
        assertEquals(4000, AudioPlayerManager.duration());

        AudioPlayerManager.playOrPause();
        assertTrue(AudioPlayerManager.isPlaying());
        AudioPlayerManager.seek(2000);
        assertEquals(2000, AudioPlayerManager.position());
        AudioPlayerManager.playOrPause();
        assertFalse(AudioPlayerManager.isPlaying());

        View shown = pausedNotification().contentView.apply(app, new FrameLayout(app));
        assertEquals("Audio 7", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        // the view shows where the player stopped (the audio track may have taken the rest of the sound by then)
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioPlayerManager.position() * 1000 / 4000, ((ProgressBar) view.findViewById(R.id.progress)).getProgress());

        shown.findViewById(R.id.playpause).performClick();
        Intent action = shadowOf(app).getNextStartedService();
        while (action != null && !KRAudioService.ACTION_PLAY_PAUSE.equals(action.getAction())) {
            action = shadowOf(app).getNextStartedService();
        }
        service.get().onStartCommand(action, 0, 2);
        assertTrue(AudioPlayerManager.isPlaying());
    }

    @Test
    public void eachAudioGoesOnFromWhereItWasLeft() throws Exception {
        open(7);
        AudioPlayerManager.playOrPause();
        AudioPlayerManager.seek(2500);
        AudioPlayerManager.playOrPause();

        AudioPlayerManager.reset();
        open(8);
        AudioPlayerManager.playOrPause();
        assertEquals(0, AudioPlayerManager.position());
        AudioPlayerManager.playOrPause();

        AudioPlayerManager.reset();
        open(7);
        AudioPlayerManager.playOrPause();
        assertEquals(2500, AudioPlayerManager.position());
    }

    /** Opens an audio of the local server as the pages do and waits until the player has it ready. */
    private void open(int id) throws InterruptedException {
        Audio audio = new Audio(id, null, "Audio " + id, "", TestServer.url() + "audio/" + id + ".wav", 1, "Article", 4, false);
        AudioPlayerManager.openAudioList(Collections.singletonList(audio));
        PlayerSteps.awaitReady(id);
    }

    /** The service's notification once it shows the play button (its cover is loaded on a thread of its own). */
    private Notification pausedNotification() throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 300; i++) {
            Notification notification = shadowOf(manager).getNotification(2000001);
            if (notification != null) {
                ImageView button = notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.playpause);
                if (shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.ic_notify_kr_audio_play) {
                    return notification;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no notification with a play button");
    }
}
