/*
 * Exercises the news-flash channel of the home tab against the local server: list contents and
 * date headers, paging to the end, expanding a row, opening the detail, sharing as an image with
 * and without storage, and the empty page. openFlashTab launches the main screen, taps the Flash
 * tab found by its text, and returns the HomeNewsFlashFragment from HomeFragment's child
 * fragments. row reads the view holder laid out at a position, so only rows on screen can be read.
 * The empty-channel test instead hosts the fragment alone in a plain AppCompatActivity with a
 * FeedInfo built by hand.
 */
package com.ixratia.boss.module.tabHome.newsLatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.base.ContainerToolbarActivity;
import com.ixratia.boss.entity.FeedInfo;
import com.ixratia.boss.entity.FeedNewsUpdateInfo;
import com.ixratia.boss.module.common.share.ShareHandlerActivity;
import com.ixratia.boss.module.common.share.bean.ShareEntity;
import com.ixratia.boss.module.tabHome.HomeFragment;
import com.ixratia.boss.module.tabHome.newsLatest.detail.NewsFlashDetailFragment;
import com.ixratia.boss.utils.AndroidUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The news-flash channel of the home tab, from the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class HomeNewsFlashFragmentTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void listsTheServersFlashesUnderOneDateHeaderPerDay() throws Exception {
        HomeNewsFlashFragment page = openFlashTab();
        NewsUpdateAdapter adapter = adapter(page);
        List<FeedNewsUpdateInfo> flashes = adapter.getList();
        // The server's first page is expected to hold 20 flashes, starting with item 2001.
        assertEquals(20, flashes.size());
        assertEquals("2001", flashes.get(0).itemId);
        assertEquals("Ledgerly opens in two more cities",
                ((TextView) row(page, 0).findViewById(R.id.item_news_up_title)).getText().toString());

        // one header per day the flashes span, drawn over the first row of the day with that row's title
        Map<Long, String> headers = new LinkedHashMap<>();
        // days collects each flash's calendar day in the system default zone, and its size is the
        // number of headers expected.
        Set<LocalDate> days = new HashSet<>();
        for (int i = 0; i < flashes.size(); i++) {
            // A header is built only the first time a header id appears, so the map ends with one
            // entry per distinct id, bound to the first row of that id; for example, flashes
            // spread over two days give two ids and two entries.
            if (!headers.containsKey(adapter.getHeaderId(i))) {
                NewsFlashDateHolder header = adapter.onCreateHeaderViewHolder(list(page));
                adapter.onBindHeaderViewHolder(header, i);
                headers.put(adapter.getHeaderId(i), ((TextView) header.itemView.findViewById(R.id.textView)).getText().toString());
            }
            // publishTime is read as epoch milliseconds and days are counted in the system default
            // zone, so the counts compared below agree only if the adapter groups rows by the same
            // days.
            days.add(Instant.ofEpochMilli(flashes.get(i).getTemplateMaterial().publishTime)
                    .atZone(ZoneId.systemDefault()).toLocalDate());
        }
        assertEquals(days.size(), headers.size());
        // Every header must carry some text; a blank header would show up here as an empty string.
        assertFalse(headers.containsValue(""));
        // the first row of the list makes room for its group's header
        assertTrue(row(page, 0).getTop() > 0);

        // all flashes fit on one page: the next page is empty and the footer says so
        list(page).scrollToPosition(adapter.getItemCount() - 1);
        // Scrolling to the last item asks for the next page; because the server has no more
        // flashes, the list stays at 20 and the footer switches to no-more.
        StartApp.settle(Duration.ofSeconds(2));
        assertEquals(20, adapter.getList().size());
        assertTrue(adapter.getFooterHolder().isNoMore());
    }

    @Test
    public void openExpandsTheBodyAndTappingAgainCollapsesIt() throws Exception {
        HomeNewsFlashFragment page = openFlashTab();
        View content = row(page, 0).findViewById(R.id.item_news_up_content);
        // Bodies start collapsed before any tap.
        assertEquals(View.GONE, content.getVisibility());

        row(page, 0).findViewById(R.id.item_news_up_open).performClick();
        StartApp.settle(Duration.ofMillis(500));
        content = row(page, 0).findViewById(R.id.item_news_up_content);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(((TextView) content).getText().toString()
                .startsWith("The payments startup said shops in Eastvale and Northgate can now sign up."));

        Thread.sleep(500); // a second tap within half a second is taken for a double tap and dropped
        // Tapping the title, not the open button, must also toggle the body, this time closed.
        row(page, 0).findViewById(R.id.item_news_up_title).performClick();
        StartApp.settle(Duration.ofMillis(500));
        assertEquals(View.GONE, row(page, 0).findViewById(R.id.item_news_up_content).getVisibility());
    }

    @Test
    public void tappingTheCommentCountOpensTheFlashDetail() throws Exception {
        HomeNewsFlashFragment page = openFlashTab();
        // Row 1 is tapped, so the detail's title must be the second flash's title.
        row(page, 1).findViewById(R.id.tv_comment).performClick();
        StartApp.settle(Duration.ofMillis(300));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsFlashDetailFragment.class.getName(), next.getStringExtra("fname"));
        // Under Robolectric the started intent is only recorded, so the container activity is
        // built from it here to load the detail.
        Activity detail = Robolectric.buildActivity(ContainerToolbarActivity.class, next).setup().get();
        StartApp.settle(Duration.ofSeconds(2));
        assertEquals("Battery pack prices fall for the third year",
                ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void shareMakesAnImageOfTheFlashAndOpensTheShareScreen() throws Exception {
        HomeNewsFlashFragment page = openFlashTab();
        // The storage state must be set before the tap because sharing depends on it; the next
        // test sets it to removed to take the other branch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        row(page, 0).findViewById(R.id.item_news_up_share).performClick();
        StartApp.settle(Duration.ofSeconds(2));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareHandlerActivity.class.getName(), next.getComponent().getClassName());
        ShareEntity shared = next.getParcelableExtra(ShareHandlerActivity.EXTRA_DATA);
        assertTrue(shared.isImg());
        // The image must have been written to a real file, and the share link must point to flash
        // 2001, the row that was tapped.
        assertTrue(new File(shared.getImgPath()).exists());
        assertTrue(shared.getUrl(), shared.getUrl().endsWith("newsflashes/2001"));
        // Any dialog shown while the image is made must be dismissed again afterwards.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAStorageCardShareSaysSoAndOpensNothing() throws Exception {
        HomeNewsFlashFragment page = openFlashTab();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        row(page, 0).findViewById(R.id.item_news_up_share).performClick();
        StartApp.settle(Duration.ofSeconds(2));

        // With storage missing, no activity is started and only the toast appears.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(AndroidUtils.getString(R.string.system_check_sd_card), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aChannelWithNoFlashesShowsTheEmptyPage() throws Exception {
        FeedInfo none = new FeedInfo();
        none.subnavId = "79";
        none.subnavName = "Nowhere";
        // The fragment is given a subnavType and subnavId for which the server has no flashes,
        // passed under "_INFO" as its argument key.
        none.subnavType = 2;
        none.route = "nav_newsflash?subnavId=79";
        Bundle args = new Bundle();
        args.putSerializable("_INFO", none);
        StartApp.launch();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment page = Fragment.instantiate(host, HomeNewsFlashFragment.class.getName(), args);
        page.setUserVisibleHint(true); // as the pager does for its current page
        // commitNow attaches the fragment synchronously, so its view exists before the settle lets
        // the load run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        StartApp.settle(Duration.ofSeconds(3));

        RecyclerView list = list((HomeNewsFlashFragment) page);
        // The only item is the empty-state row, whose text StartApp.describe collects for the
        // check below.
        assertEquals(1, list.getAdapter().getItemCount());
        StringBuilder shown = new StringBuilder();
        StartApp.describe(list, 0, shown);
        assertTrue(shown.toString(), shown.toString().contains("暂无数据"));
    }

    private static HomeNewsFlashFragment openFlashTab() throws Exception {
        Activity screen = StartApp.launch();
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                // The Flash tab is searched recursively because its title sits in nested layouts
                // inside the indicator.
                ViewGroup strip = ((ViewGroup) f.getView().findViewById(R.id.indicator));
                tab(strip, "Flash").performClick();
                StartApp.settle(Duration.ofSeconds(2));
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof HomeNewsFlashFragment) {
                        return (HomeNewsFlashFragment) child;
                    }
                }
            }
        }
        throw new AssertionError("no flash page");
    }

    /**
     * Searches depth first for the first TextView whose text equals the title and returns null if
     * none matches, so openFlashTab would then fail with a NullPointerException.
     */
    private static View tab(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tab(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView list(HomeNewsFlashFragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    private static NewsUpdateAdapter adapter(HomeNewsFlashFragment page) {
        return (NewsUpdateAdapter) list(page).getAdapter();
    }

    private static View row(HomeNewsFlashFragment page, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // throws for positions off screen.
        return list(page).findViewHolderForAdapterPosition(position).itemView;
    }
}
