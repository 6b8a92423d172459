/*
 * Feeds a JSON pass-through message to the push intent service as the push SDK would, then takes
 * the newest notification posted. It follows that notification's content intent into the notice
 * screen, which routes to the article page. One test checks the channel, the title, the loaded
 * article url, and that closing the page starts no other screen. The other fakes a device task
 * holding only the notice screen and expects closing the page to start the main screen. Before
 * each test the device is prepared and the app's activity stack is emptied.
 */
package com.ixratia.boss.push.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.app.AppActivityStack;
import com.ixratia.boss.module.detail.Screens;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;
import com.ixratia.boss.ui.MainActivity;
import com.ixratia.boss.ui.NoticeActivity;
import com.ixratia.boss.utils.notification.NotificationHelper;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** A pass-through message handed to the service as the push SDK does: its notification, and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class GTMessageHandlerIntentServiceTest {

    /**
     * The application whose shadow records started activities and posted notifications.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        // The returned address is not used here; the same address is the prefix the loaded article
        // url is checked against.
        TestServer.url();
    }

    @Before
    public void device() throws Exception {
        StartApp.prepareDevice();
        // screens other test classes opened and never destroyed
        ReflectionHelpers.<List<?>>getField(AppActivityStack.get(), "activities").clear();
    }

    @Test
    public void articlePushShowsNotificationWhoseTapOpensTheArticle() throws Exception {
        // The payload's route names the article with item id 1003.
        Notification notification = push("detail_article?itemId=1003");
        // The notification is posted on the helper's channel.
        assertEquals(NotificationHelper.CHANNEL_ID, notification.getChannelId());
        // The title comes from the payload's title field.
        assertEquals("Markets close higher", notification.extras.getString(Notification.EXTRA_TITLE));

        ArticleDetailActivity page = openFromNotification(notification);
        String url = shadowOf(Screens.webView(page)).getLastLoadedUrl();
        // The article's web page must come from the local server and end with id 1003 as its
        // query.
        assertTrue(url, url.startsWith(TestServer.url()) && url.endsWith("?id=1003"));
        page.finish();
        // No tasks are set in this test, and finishing the page starts no other screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void closingThePageOfAPushOpenedWithNothingBehindOpensMain() throws Exception {
        // the device's top task holds only the screen the notification opened
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // One activity in the task, with the notice screen at its base, so the article page has
        // nothing of the app behind it.
        task.numActivities = 1;
        task.baseActivity = new ComponentName(app, NoticeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        ArticleDetailActivity page = openFromNotification(push("detail_article?itemId=1003"));
        page.finish();
        // Here finishing the page starts the main screen, unlike the first test where nothing
        // starts.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private Notification push(String route) throws Exception {
        // The payload is built by concatenation, so the route must not contain a double quote.
        String payload = "{\"title\":\"Markets close higher\",\"content\":\"Stocks rose.\",\"route\":\"" + route + "\"}";
        GTMessageHandlerIntentService service = Robolectric.buildService(GTMessageHandlerIntentService.class).create().get();
        // Hands the payload to the service as UTF-8 bytes, together with the app's package name.
        service.onReceiveMessageData(app, new GTTransmitMessage("app", "task", "msg", payload.getBytes(StandardCharsets.UTF_8),
                app.getPackageName(), "cid"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Takes the last notification in the list; if the service posted nothing the list is empty
        // and get(-1) throws.
        return shown.get(shown.size() - 1);
    }

    /** Taps the notification: its intent opens the notice screen, which routes on. */
    private ArticleDetailActivity openFromNotification(Notification notification) throws Exception {
        // Sends the pending intent as a tap would; the application's shadow records the activity
        // it starts.
        notification.contentIntent.send();
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        // Builds the recorded notice intent into an activity, whose setup routes on.
        Robolectric.buildActivity(NoticeActivity.class, notice).setup();
        // 300 ms of app time let the routed article page start.
        StartApp.settle(Duration.ofMillis(300));
        // The screen just started by the notice is built and cast to the article page; a different
        // screen fails the cast.
        return (ArticleDetailActivity) Screens.openStarted().get();
    }
}
