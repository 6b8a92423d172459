/*
 * Drives AlmanacActivity under Robolectric with native drawing and the ShadowAnimationClock
 * shadow, and checks each step against the server as well as the screen. The first test walks
 * today's card through like, unlike, share and paging. The second likes a card, scrolls it away
 * before the answer arrives, and checks that the like is kept and no toast appears. Both tests
 * poll with until for results that arrive later. today() reads the server's current first card, so
 * every poll sees fresh server state rather than a cached copy.
 */
package com.ixratia.boss.ui;

import static com.ixratia.boss.ui.OlderScreens.click;
import static com.ixratia.boss.ui.OlderScreens.open;
import static com.ixratia.boss.ui.OlderScreens.text;
import static com.ixratia.boss.ui.OlderScreens.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.Almanac;
import com.ixratia.boss.entity.AlmanacList;
import com.ixratia.core.rx.ResponseFilter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/**
 * The daily almanac: today's card comes first, a like is kept by the server, sharing a card
 * renders it to a picture (drawn as on a device) and meets WeChat missing on this device, and the
 * last card of a week brings the week before it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlmanacActivityTest {

    @BeforeClass
    public static void server() {
        // The returned URL is discarded; the call is made for its effect before any screen opens.
        TestServer.url();
    }

    @Test
    public void todaysCardIsLikedOnTheServerSharingMeetsNoWeChatAndAWeekMoreComesAtTheEnd() throws Exception {
        AlmanacActivity almanac = open(new Intent(RuntimeEnvironment.getApplication(), AlmanacActivity.class));
        Almanac today = today();
        // LocalDate.toString gives the ISO form, so the server's date must read like 2024-05-01
        // for this to match.
        assertEquals(LocalDate.now().toString(), today.date);
        RecyclerView cards = almanac.findViewById(R.id.recyclerView);
        View card = cards.getChildAt(0);
        assertEquals(today.tips, text(card, R.id.tv_almanac_content));
        // The count view is hidden, not gone, while the card has no likes.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.tv_like_count).getVisibility());

        click(card.findViewById(R.id.layout_like));
        // The server is asked until it reports the like, so the test does not depend on how long
        // the request takes.
        assertTrue(until(() -> today().is_like));
        // The child at index 0 is read again instead of using card, because the list may rebind or
        // replace that view after the like updates it.
        assertTrue(until(() -> "1".equals(text(cards.getChildAt(0), R.id.tv_like_count))));
        click(cards.getChildAt(0).findViewById(R.id.layout_like));
        assertTrue(until(() -> !today().is_like));
        // After the second tap the count is back to 0, so the unlike removed the like rather than
        // adding another one.
        assertEquals(0, today().like_count);

        click(cards.getChildAt(0).findViewById(R.id.share_wechat_almanac));
        assertEquals(almanac.getString(R.string.sdk_app_not_install_wx), ShadowToast.getTextOfLatestToast());
        // The picture must exist even though sharing stopped at the missing app, so the card is
        // rendered before the app check shows its toast.
        assertNotNull("the card was not rendered to a picture", almanac.getViewBitmap());
        assertEquals(today.tips, text(almanac.findViewById(R.id.layout_share_almanac), R.id.tv_almanac_content));
        assertFalse(almanac.isFinishing());

        // The first page holds 7 cards; scrolling seven screen heights reaches the last of them,
        // which asks for the week before, giving 7 + 7 = 14.
        assertEquals(7, cards.getAdapter().getItemCount());
        cards.scrollBy(0, cards.getHeight() * 7);
        assertTrue(until(() -> cards.getAdapter().getItemCount() == 14));
    }

    @Test
    public void aLikeAnsweredAfterItsCardScrolledAwayIsKeptWithoutAnError() throws Exception {
        AlmanacActivity almanac = open(new Intent(RuntimeEnvironment.getApplication(), AlmanacActivity.class));
        RecyclerView cards = almanac.findViewById(R.id.recyclerView);
        // The tap sends the like; the scroll on the next line runs before the answer is processed.
        cards.getChildAt(0).findViewById(R.id.layout_like).performClick();
        cards.scrollBy(0, cards.getHeight() * 3); // today's card is off screen before the server answers
        assertTrue(until(() -> today().is_like));
        // One more second lets any late callback run, so an error toast would already be showing.
        StartApp.settle(Duration.ofSeconds(1));
        assertNull("the answer was shown as an error", ShadowToast.getTextOfLatestToast());
        assertFalse(almanac.isFinishing());

        // Scrolling back up rebinds position 0, so its count now comes from the like that was
        // answered while the card was off screen.
        cards.scrollBy(0, -cards.getHeight() * 3);
        assertTrue(until(() -> "1".equals(text(cards.getChildAt(0), R.id.tv_like_count))));
        click(cards.getChildAt(0).findViewById(R.id.layout_like));
        assertTrue(until(() -> !today().is_like));
    }

    private static Almanac today() {
        // Blocks on the first emission, unwraps it with ResponseFilter.filterData and takes
        // items.get(0). An empty list throws IndexOutOfBoundsException.
        return ApiClient.newsApi().almanacs("", 1).map(ResponseFilter.<AlmanacList>filterData()).toBlocking().first().items.get(0);
    }
}
