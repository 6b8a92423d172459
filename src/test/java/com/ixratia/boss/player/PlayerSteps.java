package com.ixratia.boss.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.ixratia.boss.entity.AudioInfo;
import com.ixratia.boss.service.DownloadService;
import com.ixratia.db.OrmDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Steps the player tests share: wait until the player has an audio ready, run the download the app started. */
public final class PlayerSteps {
    private PlayerSteps() {
    }

    /** Waits until the player has the audio opened with this id ready to play. */
    public static void awaitReady(int id) throws InterruptedException {
        for (int i = 0; i < 200 && (AudioPlayerManager.playbackState() != 3 || AudioPlayerManager.getAudioId() != id); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(3, AudioPlayerManager.playbackState());
        assertEquals(id, AudioPlayerManager.getAudioId());
    }

    /** The system runs the download service the app started; waits until the audio is stored as done. */
    public static AudioInfo runDownload(int id) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!DownloadService.class.getName().equals(start.getComponent().getClassName()));
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        AudioInfo done = null;
        for (int i = 0; i < 250 && (done == null || done.getStatus() != DownloadInfo.STATUS_COMPLETE); i++) {
            Thread.sleep(20);
            done = OrmDatabase.getInstance().getQueryById(AudioInfo.class, id);
        }
        assertEquals(DownloadInfo.STATUS_COMPLETE, done.getStatus());
        shadowOf(Looper.getMainLooper()).idle();
        return done;
    }
}
