/*
 * Routes binds of the audio service to a service created by the test, then binds it from a plain
 * activity holding the article player view. It opens audio 31 from the local server and starts the
 * player screen with that id. The screen's title and duration come from the opened audio; its play
 * button toggles playback and a seek bar drag moves the position. Teardown closes the screen,
 * unbinds, closes the page and destroys the service, in the reverse of setup order, then clears
 * the stored positions.
 */
package com.ixratia.boss.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.player.model.Audio;
import com.ixratia.boss.player.view.KRAudioPlayerSimpleView;
import com.ixratia.db.prefs.MmkvStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

/**
 * The player screen, opened as the article page opens it for the audio it plays: its button plays
 * and pauses, its seek bar seeks. Positions are read right after each command (Robolectric's audio
 * track takes the sound at once).
 */
@RunWith(RobolectricTestRunner.class)
public class KRAudioActivityTest {

    /**
     * The application whose shadow routes binds and records started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<KRAudioService> service;
    private ActivityController<Activity> page;
    private ActivityController<KRAudioActivity> screen;
    /**
     * Returned by the bind and needed to unbind in teardown.
     */
    private AudioPlayerManager.ServiceToken token;

    @After
    public void close() {
        // The screen was created last, so it is closed first, before the unbind and before the
        // service is destroyed.
        screen.pause().stop().destroy();
        AudioPlayerManager.unbindFromService(token);
        page.pause().stop().destroy();
        service.destroy();
        // Clears the audio_position store, so a position saved during this test cannot carry into
        // another test.
        MmkvStore.get("audio_position").clear();
    }

    @Test
    public void playsPausesAndSeeks() throws Exception {
        service = Robolectric.buildService(KRAudioService.class).create();
        // Any bind to the service's component now receives this created service's binder, as the
        // system would hand it over.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KRAudioService.class),
                service.get().onBind(new Intent()));
        // the article page with its player view has opened its audio
        page = Robolectric.buildActivity(Activity.class).setup();
        KRAudioPlayerSimpleView view = (KRAudioPlayerSimpleView) LayoutInflater.from(page.get()).inflate(R.layout.view_news_detail_audio, null);
        page.get().setContentView(view);
        // Recovery is switched on in the view before the facade binds the service.
        view.enableRecovery(true);
        token = AudioPlayerManager.bindToService(page.get(), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
        // Idling the main looper delivers the bind, so the facade has the service before any audio
        // is opened.
        shadowOf(Looper.getMainLooper()).idle();
        AudioPlayerManager.openAudioList(Collections.singletonList(
                new Audio(31, null, "Weekly review", "", TestServer.url() + "audio/31.wav", 1003, "Markets close higher", 4, false)));
        // Polls, idling the main looper, until the player reports the ready state for audio 31,
        // and fails otherwise.
        PlayerSteps.awaitReady(31);

        // the page's player view opens the player screen for the audio that plays
        screen = Robolectric.buildActivity(KRAudioActivity.class,
                new Intent(app, KRAudioActivity.class).putExtra(KRAudioActivity.EXTRA_AUDIO_ID, 31)).setup().windowFocusChanged(true);
        KRAudioActivity player = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Weekly review", ((TextView) player.findViewById(R.id.title)).getText().toString());
        // Shown as minutes:seconds, here four seconds.
        assertEquals("00:04", ((TextView) player.findViewById(R.id.duration)).getText().toString());

        // The first click starts playback.
        player.findViewById(R.id.play).performClick();
        assertTrue(AudioPlayerManager.isPlaying());

        SeekBar bar = player.findViewById(R.id.seekbar);
        // Takes the listener the screen set on the bar so a drag can be replayed as start, change
        // and stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // The assertion that follows expects 2000 ms, half of the four-second audio, so progress
        // 500 stands for half the bar.
        bar.setProgress(500);
        drag.onStopTrackingTouch(bar);
        // Read right after the drag, before the main looper can bring later player events.
        assertEquals(2000, AudioPlayerManager.position());
        // The second click pauses again.
        player.findViewById(R.id.play).performClick();
        assertFalse(AudioPlayerManager.isPlaying());
    }
}
