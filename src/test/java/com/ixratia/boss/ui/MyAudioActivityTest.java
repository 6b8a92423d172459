/*
 * Tests MyAudioActivity's two tabs against the audio service, the downloaded files and the
 * AudioInfo table. device() mounts external storage, creates KRAudioService and registers its
 * binder, so screens that bind that service reach this instance. Screens are started through
 * start(), which keeps their controllers for teardown. open() binds and opens one audio the way an
 * article page does; download() starts a download directly and completes it with runDownload.
 * clear() unbinds, closes the started screens newest first, destroys the service, then deletes
 * each downloaded file and every AudioInfo row, and clears the saved positions, so every test
 * starts with no downloads.
 */
package com.ixratia.boss.ui;

import static com.ixratia.boss.player.PlayerSteps.awaitReady;
import static com.ixratia.boss.player.PlayerSteps.runDownload;
import static com.ixratia.boss.ui.OlderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;

import com.ixratia.boss.R;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.AudioInfo;
import com.ixratia.boss.player.AudioPlayerManager;
import com.ixratia.boss.player.KRAudioActivity;
import com.ixratia.boss.player.KRAudioService;
import com.ixratia.boss.player.model.Audio;
import com.ixratia.boss.player.view.KRAudioPlayerSimpleView;
import com.ixratia.boss.ui.fragment.AudioDownloadedFragment;
import com.ixratia.boss.ui.fragment.AudioDownloadingFragment;
import com.ixratia.db.OrmDatabase;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The downloads screen (opened by its intent: no live screen starts it): a download of the player
 * screen moves from the downloading tab to the downloaded one, a downloaded audio plays from its
 * file with the server gone, and delete removes file and row.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAudioActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every screen started through start(), in start order, so clear() can pause, stop and destroy
     * each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ServiceController<KRAudioService> player;
    /**
     * The token from bindToService in open(); it stays null in tests that never call open().
     */
    private AudioPlayerManager.ServiceToken page;

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void device() {
        // Set before the service is created, so anything that checks the storage state during the
        // test sees it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the system creates the audio service and hands its binder to the screens that bind it
        player = Robolectric.buildService(KRAudioService.class).create();
        // The binder comes from this test's own service instance, so the screens and
        // AudioPlayerManager all drive one player.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KRAudioService.class),
                player.get().onBind(new Intent()));
    }

    @After
    public void clear() {
        // The page's binding is released before the screens and the service are torn down.
        AudioPlayerManager.unbindFromService(page);
        // Walking the list backwards closes the newest screen first, the order a back stack would
        // close them in.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        player.destroy();
        // Files are deleted before the rows, because their paths are only known from the rows.
        for (AudioInfo info : OrmDatabase.getInstance().queryAll(AudioInfo.class)) {
            if (info.getFilePath() != null) {
                new File(info.getFilePath()).delete();
            }
        }
        OrmDatabase.getInstance().delete(AudioInfo.class);
        MmkvStore.get("audio_position").clear();
    }

    @Test
    public void theDownloadOfThePlayerScreenShowsUnderDownloadedWhenDone() throws Exception {
        // the article page has opened its audio and the reader opens the player screen
        open(new Audio(21, null, "Morning briefing", "", TestServer.url() + "audio/21.wav", 1003, "Markets close higher", 4, false));
        KRAudioActivity playerScreen = start(new Intent(app, KRAudioActivity.class).putExtra(KRAudioActivity.EXTRA_AUDIO_ID, 21));
        // off Wi-Fi the download is asked first
        playerScreen.findViewById(R.id.download).performClick();
        // The prompt is confirmed through its network action; idle then runs the download start it
        // queued.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action_network).performClick();
        idle();

        MyAudioActivity screen = start(new Intent(app, MyAudioActivity.class));
        // Tab 1 is the downloading page, as page() maps it.
        View downloading = page(screen, 1);
        assertEquals("Morning briefing", text(row(downloading, 0), R.id.tv_title));
        // The literal is the status text the downloading row shows while it is in progress.
        assertEquals("下载中", text(row(downloading, 0), R.id.tv_pause));
        View downloaded = page(screen, 0);
        assertEquals(0, list(downloaded).getAdapter().getItemCount());

        // runDownload completes the pending download for id 21 and returns its stored AudioInfo.
        AudioInfo done = runDownload(21);
        // its progress reaches the list: the row leaves the downloading tab for the top of the downloaded one
        assertEquals(0, list(downloading).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, downloading.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(1, list(downloaded).getAdapter().getItemCount());
        assertEquals("Morning briefing", text(row(downloaded, 0), R.id.tv_title));
        assertEquals("From: Markets close higher", text(row(downloaded, 0), R.id.tv_article));
        // The file must hold 44 + 8000 * 2 * 4 = 64044 bytes, so it was written in full.
        assertEquals(44 + 8000 * 2 * 4, new File(done.getFilePath()).length());
    }

    @Test
    public void aDownloadedAudioPlaysFromItsFileWithTheServerGone() throws Exception {
        // Port 0 lets the system pick a free port, so this server can be stopped without touching
        // the shared test server.
        LocalServer gone = LocalServer.start(0);
        download(new Audio(22, null, "Evening briefing", "", null, 1004, "Rates hold", 4, false), gone.baseUrl());
        // With its server stopped after the download, any playback that follows can only come from
        // the saved file.
        gone.stop();

        MyAudioActivity screen = start(new Intent(app, MyAudioActivity.class));
        // Tapping the downloaded row starts the player; the shadow captures that intent so start()
        // can launch it.
        row(page(screen, 0), 0).findViewById(R.id.layout_audio).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(KRAudioActivity.class.getName(), next.getComponent().getClassName());
        KRAudioActivity playerScreen = start(next);
        // Waits until audio 22 is prepared, so play acts on a ready player.
        awaitReady(22);

        playerScreen.findViewById(R.id.play).performClick();
        assertTrue(AudioPlayerManager.isPlaying());
        assertEquals(22, AudioPlayerManager.getAudioId());
        // The duration is 4000 ms, read back from the file that was played.
        assertEquals(4000, AudioPlayerManager.duration());
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() throws Exception {
        AudioInfo done = download(new Audio(23, null, "Noon briefing", "", null, 1005, "Chips rally", 4, false), TestServer.url());
        File file = new File(done.getFilePath());
        assertTrue(file.exists());

        MyAudioActivity screen = start(new Intent(app, MyAudioActivity.class));
        View downloaded = page(screen, 0);
        row(downloaded, 0).findViewById(R.id.iv_delete).performClick();
        // Deletion happens only after the dialog's delete action is pressed, and idle runs what it
        // queued.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action_delete).performClick();
        idle();

        assertFalse(file.exists());
        assertEquals(0, list(downloaded).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, downloaded.findViewById(R.id.layout_empty).getVisibility());
        // The row is looked up by id 23, so the delete must reach the database and not only the
        // list.
        assertNull(OrmDatabase.getInstance().getQueryById(AudioInfo.class, 23));
    }

    /**
     * Needs an intent with an explicit component; the activity class is loaded by name so one
     * helper can start any screen.
     */
    private <T extends android.app.Activity> T start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type;
        try {
            type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // setup() runs the activity through create, start and resume before it is recorded for
        // teardown and the main looper is idled.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        idle();
        return controller.get();
    }

    /** Opens an audio in the player as the article page does, on the service it has bound. */
    private void open(Audio audio) throws InterruptedException {
        // A plain Activity hosts the player view the way the article page does.
        android.app.Activity article = start(new Intent(app, android.app.Activity.class));
        // the page's player view, which follows the service while the page shows its audio
        KRAudioPlayerSimpleView view = (KRAudioPlayerSimpleView) LayoutInflater.from(article).inflate(R.layout.view_news_detail_audio, null);
        article.setContentView(view);
        view.enableRecovery(true);
        // The callbacks do nothing; only the returned token is kept, so clear() can unbind it.
        page = AudioPlayerManager.bindToService(article, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
        // Idling lets the bind connect before the audio list is opened on it.
        idle();
        AudioPlayerManager.openAudioList(Collections.singletonList(audio));
        // Returns only once the audio is prepared, so later steps see it loaded.
        awaitReady(audio.getId());
    }

    /** Downloads an audio of the given server as the player's download button does after asking. */
    private AudioInfo download(Audio audio, String server) throws InterruptedException {
        // For id 23 the URL ends in audio/23.wav under the given server.
        audio.setRawUrl(server + "audio/" + audio.getId() + ".wav");
        AudioPlayerManager.downloadAudio(app, false, audio);
        return runDownload(audio.getId());
    }

    private static void idle() {
        // Runs everything posted to the main looper, including callbacks from the service and the
        // lists.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab's page: 0 downloaded, 1 downloading. */
    private static View page(MyAudioActivity screen, int tab) {
        // Any tab other than 0 is taken as the downloading page.
        Class<?> type = tab == 0 ? AudioDownloadedFragment.class : AudioDownloadingFragment.class;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails the test when no fragment of that page's type is attached.
        throw new AssertionError("no page " + tab);
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerView);
    }

    private static View row(View page, int index) {
        RecyclerView list = list(page);
        // The list is measured and laid out at 720x1280 so its rows exist; before layout,
        // findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getLayoutManager().findViewByPosition(index);
    }
}
