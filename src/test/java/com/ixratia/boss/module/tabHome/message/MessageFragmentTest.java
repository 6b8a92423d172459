/*
 * Logs a test account in, opens the message list in the toolbar container, and checks that a reply
 * appears alongside the welcome notice. Read state shows as the title color: the reply starts in
 * C_262626 and must switch to C_262626_40 once tapped and its comment detail started. row finds a
 * row currently on screen by its title text.
 */
package com.ixratia.boss.module.tabHome.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestScreens;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.base.ContainerToolbarActivity;
import com.ixratia.boss.module.comment.detail.CommentDetailFragment;
import com.ixratia.boss.utils.AndroidUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The message list: replies and notices; a tap opens the message and shows it as read. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class MessageFragmentTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void replyIsListedWithNoticesAndATapOpensItAsRead() throws Exception {
        Activity main = StartApp.launch();
        // Logging in after launch and before the list opens lets the list load this account's
        // messages.
        TestAccount.login("13800000504");
        MessageFragment.start(main);
        ContainerToolbarActivity messages = TestScreens.next(ContainerToolbarActivity.class);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        assertNotNull(row(list, "Welcome"));
        View reply = row(list, "Mara Ellison replied to you");
        assertNotNull("reply not listed", reply);
        TextView title = reply.findViewById(R.id.title);
        assertEquals(AndroidUtils.getColor(R.color.C_262626), title.getCurrentTextColor());

        reply.performClick();
        StartApp.settle(Duration.ofMillis(300));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The detail is a fragment hosted in a container activity, so its class name is looked for
        // in the extras' string form, which also serves as the failure message.
        assertTrue(detail.getExtras().toString(), detail.getExtras().toString().contains(CommentDetailFragment.class.getName()));
        // The row is looked up again after the tap because the list may rebind or replace the view
        // that holds the title.
        title = row(list, "Mara Ellison replied to you").findViewById(R.id.title);
        assertEquals(AndroidUtils.getColor(R.color.C_262626_40), title.getCurrentTextColor());
    }

    /**
     * Only rows laid out as children of the RecyclerView are searched; it returns null when no
     * title matches, and callers assert on that.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
