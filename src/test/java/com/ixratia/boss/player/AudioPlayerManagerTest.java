/*
 * Calls the player facade's audio download twice for one audio and checks the record it stores.
 * The first call, as on a mobile network, returns true and stores nothing. The second returns
 * false and stores the audio as downloading. A shared step then runs the started download service
 * until the record is complete. The stored audio records are deleted after each test.
 */
package com.ixratia.boss.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.AudioInfo;
import com.ixratia.boss.player.model.Audio;
import com.ixratia.db.OrmDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Downloading an article's audio through the player facade, as the article page and the player views do. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerManagerTest {

    @After
    public void clear() {
        // Deleting every stored audio record keeps a later lookup of id 9 from finding this run's
        // record.
        OrmDatabase.getInstance().delete(AudioInfo.class);
    }

    @Test
    public void offWifiAsksFirstThenDownloadsTheAudioFromTheServer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage card
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Audio audio = new Audio(9, null, "Audio 9", "", null, 1003, "Markets close higher", 4, false);
        // Points the audio at the local server's wav file for id 9.
        audio.setRawUrl(TestServer.url() + "audio/9.wav");

        // the device is on a mobile network: the page is told to ask, nothing starts
        assertTrue(AudioPlayerManager.downloadAudio(page, true, audio));
        // No record exists under id 9 until the download actually starts.
        assertNull(OrmDatabase.getInstance().getQueryById(AudioInfo.class, 9));

        // With false as the second argument the download starts: the call returns false and a
        // downloading record appears.
        assertFalse(AudioPlayerManager.downloadAudio(page, false, audio));
        assertEquals(DownloadInfo.STATUS_DOWNLOADING, OrmDatabase.getInstance().getQueryById(AudioInfo.class, 9).getStatus());
        AudioInfo done = PlayerSteps.runDownload(9);
        assertEquals("Markets close higher", done.getArticleTitle());
        // The expected size is a 44-byte wav header plus 8000 × 2 × 4 = 64000 bytes of data, 64044
        // bytes in all.
        assertEquals(44 + 8000 * 2 * 4, new File(done.getFilePath()).length());
    }
}
