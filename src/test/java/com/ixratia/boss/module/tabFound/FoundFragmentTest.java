/*
 * Drives the found tab end to end: it launches the main screen, switches to the tab, and compares
 * the theme list the fragment shows with the list fetched directly from the server through
 * ApiClient. The helpers tab and titles find the fragment and reduce themes to their category
 * titles, so both sides compare as plain string lists. The test then taps the first theme row and
 * checks which activity is started and which id it carries.
 */
package com.ixratia.boss.module.tabFound;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.base.list.fragment.FooterViewHolder;
import com.ixratia.boss.entity.found.FoundInfo;
import com.ixratia.boss.module.tabFound.found.FoundDetailHomeActivity;
import com.ixratia.core.rx.ResponseFilter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The found tab of the main screen against the local server. */
@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void tabListsTheThemesAndOpensOne() throws Exception {
        Activity main = StartApp.launch();
        main.findViewById(R.id.main_tab_found_rl).performClick();
        // The tab loads asynchronously, and the settle gives its request time to finish before the
        // adapter is read.
        StartApp.settle(Duration.ofSeconds(2));
        FoundFragment tab = tab((FragmentActivity) main);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        @SuppressWarnings("unchecked")
        BaseRefreshLoadMoreAdapter<FoundInfo.FoundListInfo> adapter = (BaseRefreshLoadMoreAdapter<FoundInfo.FoundListInfo>) list.getAdapter();
        // The call uses the same arguments the tab is expected to use, so equal titles show that
        // the adapter holds exactly this page of the server's data.
        List<FoundInfo.FoundListInfo> themes = ApiClient.getFoundApi().feedTheme(1001, 1, 20, 0, "")
                .map(ResponseFilter.<FoundInfo>filterData()).toBlocking().first().getFoundList();
        assertEquals(titles(themes), titles(adapter.getList()));
        // A no-more footer means the list already holds everything and no further page is pending.
        assertEquals(FooterViewHolder.TYPE_NO_MORE, adapter.getFooterHolder().getType());

        // findViewById returns the first matching row in the view tree, which is expected to be
        // theme 0, so that theme's itemId must come back as the key_id extra.
        tab.getView().findViewById(R.id.cl_theme_item).performClick();
        StartApp.settle(Duration.ofMillis(300));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FoundDetailHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(themes.get(0).itemId), next.getStringExtra("key_id"));
    }

    /**
     * Only the activity's top-level fragments are searched, and the test fails with an
     * AssertionError rather than returning null when the tab was never added.
     */
    private static FoundFragment tab(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FoundFragment) {
                return (FoundFragment) f;
            }
        }
        throw new AssertionError("no found tab");
    }

    private static List<String> titles(List<FoundInfo.FoundListInfo> themes) {
        List<String> titles = new ArrayList<>();
        for (FoundInfo.FoundListInfo theme : themes) {
            titles.add(theme.getTemplateMaterial().categoryTitle);
        }
        return titles;
    }
}
