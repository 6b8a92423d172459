/*
 * Follows one tag through MyFocusActivity, TagRecommendActivity and TagManagerActivity, and checks
 * each follow or unfollow on the server through followed. Screens started for a result are read
 * from the focus screen's shadow and opened by hand. The focus screen gets the recommendation
 * screen's result through receiveResult before its list is checked. chip finds a tag view by its
 * text on either tag screen. forgetFlag logs out and removes the has_fav_tags flag after the test,
 * so the next run starts from the empty state again.
 */
package com.ixratia.boss.ui;

import static com.ixratia.boss.ui.OlderScreens.click;
import static com.ixratia.boss.ui.OlderScreens.open;
import static com.ixratia.boss.ui.OlderScreens.row;
import static com.ixratia.boss.ui.OlderScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.Tags;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.db.prefs.MmkvStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * My follows: empty at first; a tag followed on the recommended tags screen brings its news in;
 * the tag manager lists it and a tap there unfollows it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class MyFocusActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @After
    public void forgetFlag() {
        AccountManager.getInstance().exit();
        // commit writes the removal at once, so the next test reads the flag as absent.
        MmkvStore.get("user").remove("has_fav_tags").commit();
    }

    @Test
    public void tagFollowedFromTheRecommendationsBringsItsNewsAndTheManagerUnfollowsIt() throws Exception {
        MyFocusActivity focus = open(new Intent(RuntimeEnvironment.getApplication(), MyFocusActivity.class));
        // Logging in happens after the screen opens; the empty view checked next is still the one
        // shown.
        TestAccount.login("13900019003");
        assertEquals(View.VISIBLE, focus.findViewById(R.id.no_tags_rl).getVisibility());

        click(focus.findViewById(R.id.no_focus_add));
        // The started intent is captured instead of run, so the test can open the recommendation
        // screen itself.
        ShadowActivity.IntentForResult asked = shadowOf(focus).getNextStartedActivityForResult();
        TagRecommendActivity recommend = open(asked.intent);
        View chip = chip(recommend, "electric cars");
        assertNotNull("recommended tag not shown", chip);
        click(chip);
        // The follow is checked on the server, which the chip tap must have updated.
        assertTrue(until(() -> followed("electric cars")));
        click(recommend.findViewById(R.id.tag_recomment_finish));
        // Finishing the recommendation screen sets RESULT_OK, which is then delivered to the focus
        // screen by hand on the next line.
        assertEquals(Activity.RESULT_OK, shadowOf(recommend).getResultCode());
        shadowOf(focus).receiveResult(asked.intent, Activity.RESULT_OK, null);

        RecyclerView list = focus.findViewById(R.id.focus_recycler);
        // row returns null until the followed tag's news is listed, so until polls for it to
        // arrive.
        assertTrue(until(() -> row(list, "Charging networks race to fix broken chargers") != null));
        assertEquals(View.GONE, focus.findViewById(R.id.no_tags_rl).getVisibility());
        // This row's search_time view shows the tag the news came from, not a time.
        assertEquals("electric cars", ((TextView) row(list, "Charging networks race to fix broken chargers")
                .findViewById(R.id.search_time)).getText().toString());

        click(focus.findViewById(R.id.focus_manager));
        asked = shadowOf(focus).getNextStartedActivityForResult();
        TagManagerActivity manager = open(asked.intent);
        View followedChip = chip(manager, "electric cars");
        assertNotNull("followed tag not listed", followedChip);
        click(followedChip);
        // A tap on the tag in the manager unfollows it on the server.
        assertTrue(until(() -> !followed("electric cars")));
        click(manager.findViewById(R.id.tag_manager_close));
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
    }

    /** The tag chip (view_focus_tag) of the screen's tag layout with this name. */
    private static View chip(Activity screen, String name) {
        // Only the direct children of tag_my_fl are searched. contentEquals compares with any
        // CharSequence the TextView holds, and null is returned when no chip has this name.
        ViewGroup tags = screen.findViewById(R.id.tag_my_fl);
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView text = tags.getChildAt(i).findViewById(R.id.view_focus_tag_text);
            if (name.contentEquals(text.getText())) {
                return tags.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean followed(String name) {
        // Blocks on the first answer for the tag and returns its is_favorite flag as the server
        // has it now.
        return ApiClient.newsApi().tagInfo(name).map(ResponseFilter.<Tags>filterData()).toBlocking().first().is_favorite;
    }
}
