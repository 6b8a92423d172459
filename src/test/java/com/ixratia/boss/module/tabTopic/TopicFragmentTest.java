/*
 * Tests the topic tab by clicking it on the launched main screen and comparing its list with what
 * the topic API returns directly for a fixed request. One test checks the titles and that tapping
 * a row starts the topic detail screen with the first topic's id. The other checks that the list
 * ends after its first load and that a refresh keeps the same size with the no-more footer.
 * Helpers find the tab's fragment and adapter and fetch the server's topics with a blocking call.
 */
package com.ixratia.boss.module.tabTopic;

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
import com.ixratia.boss.entity.topic.TopicInfo;
import com.ixratia.boss.module.detail.news.TopicDetailActivity;
import com.ixratia.core.rx.ResponseFilter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The topic tab of the main screen against the local server. */
@RunWith(RobolectricTestRunner.class)
public class TopicFragmentTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void tabListsTheTopicsAndOpensOne() throws Exception {
        FragmentActivity main = topicTab();
        // Compares titles in order, so the tab must keep the server's ordering exactly.
        assertEquals(titles(serverTopics()), titles(adapter(main).getList()));
        // findViewById on the fragment's view returns the first matching row, so the click opens
        // the first topic.
        fragment(main).getView().findViewById(R.id.ll_topic_item).performClick();
        StartApp.settle(Duration.ofMillis(300));
        // The started screen is not built; its intent is read back from the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id travels as a string extra under key_id, the string form of the first topic's
        // itemId.
        assertEquals(String.valueOf(serverTopics().get(0).itemId), next.getStringExtra("key_id"));
    }

    /** The server's last page ends the list; a pull to refresh replaces the list rather than adding to it. */
    @Test
    public void lastPageEndsTheListAndRefreshReplacesIt() throws Exception {
        FragmentActivity main = topicTab();
        BaseRefreshLoadMoreAdapter<TopicInfo.TopicListInfo> adapter = adapter(main);
        int size = adapter.getList().size();
        // The footer already shows no more after the first load, so the list ends there.
        assertEquals(FooterViewHolder.TYPE_NO_MORE, adapter.getFooterHolder().getType());
        // Calls the refresh directly with a null argument instead of performing a pull gesture.
        fragment(main).onRefreshBegin(null);
        StartApp.settle(Duration.ofSeconds(2));
        // The size is unchanged after refresh; had the new rows been appended, n rows would have
        // become 2n.
        assertEquals(size, adapter(main).getList().size());
        assertEquals(FooterViewHolder.TYPE_NO_MORE, adapter(main).getFooterHolder().getType());
    }

    private static FragmentActivity topicTab() throws Exception {
        Activity main = StartApp.launch();
        main.findViewById(R.id.main_tab_topic_rl).performClick();
        // Two seconds of app time let the tab's first request return before the list is read.
        StartApp.settle(Duration.ofSeconds(2));
        return (FragmentActivity) main;
    }

    private static TopicFragment fragment(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TopicFragment) {
                return (TopicFragment) f;
            }
        }
        // Reached only when no attached fragment is a TopicFragment, for example when the tab
        // click did not switch tabs.
        throw new AssertionError("no topic tab");
    }

    /**
     * RecyclerView returns its adapter untyped, so the cast to the topic element type is
     * unchecked.
     */
    @SuppressWarnings("unchecked")
    private static BaseRefreshLoadMoreAdapter<TopicInfo.TopicListInfo> adapter(FragmentActivity main) {
        RecyclerView list = fragment(main).getView().findViewById(R.id.recyclerView);
        return (BaseRefreshLoadMoreAdapter<TopicInfo.TopicListInfo>) list.getAdapter();
    }

    private static List<TopicInfo.TopicListInfo> serverTopics() {
        // Uses the fixed arguments 1001, 1, 20, 0 and an empty string; the comparison holds only
        // if the tab shows the same result. filterData unwraps the response and
        // toBlocking().first() waits for the single value.
        return ApiClient.getTopicApi().feedTopic(1001, 1, 20, 0, "")
                .map(ResponseFilter.<TopicInfo>filterData()).toBlocking().first().getTopicList();
    }

    private static List<String> titles(List<TopicInfo.TopicListInfo> topics) {
        List<String> titles = new ArrayList<>();
        for (TopicInfo.TopicListInfo topic : topics) {
            // Only each topic's category title is compared; other fields may differ without
            // failing the test.
            titles.add(topic.getTemplateMaterial().categoryTitle);
        }
        return titles;
    }
}
