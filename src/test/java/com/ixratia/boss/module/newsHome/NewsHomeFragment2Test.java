/*
 * Hosts NewsHomeFragment2 in a bare AppCompatActivity and waits until the list shows its banner
 * pager. It then checks the newest article row and a tag label row against the test server's data,
 * and what their clicks start. The tall 2400 dp screen matters because the label search scans only
 * the rows attached as children.
 */
package com.ixratia.boss.module.newsHome;

import static com.ixratia.boss.ui.OlderScreens.click;
import static com.ixratia.boss.ui.OlderScreens.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.ui.NewsDetailActivity;
import com.ixratia.boss.ui.PolymerizationActivity;
import com.ixratia.db.prefs.MmkvStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * The older home list: the banners above, large rows of the newest articles, a tag's label row;
 * an article opens its page and the label's "More" opens the tag's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp", shadows = ShadowAnimationClock.class)
public class NewsHomeFragment2Test {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /** The total the refresh tip compares with next time. */
    @After
    public void forgetTotal() {
        // commit writes the removal out at once, so the next test does not compare its total with
        // this one's.
        MmkvStore.get().remove("total_count").commit();
    }

    @Test
    public void homeListShowsBannersArticlesAndALabelThatOpenTheirPages() throws Exception {
        StartApp.prepareDevice();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment and its views right away, so the list can be looked up
        // on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewsHomeFragment2()).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Polls until data has arrived and the first row is the banner pager with at least one
        // more row under it.
        until(() -> list.getChildCount() > 1 && list.getChildAt(0) instanceof ViewPager);
        ViewPager banners = (ViewPager) list.getChildAt(0);
        // The server's data yields three banners.
        assertEquals(3, banners.getAdapter().getCount());

        View newest = list.getChildAt(1);
        assertEquals("A payments startup from Harbor City raises its first round",
                ((TextView) newest.findViewById(R.id.tv_article_title)).getText().toString());
        assertEquals("Fintech", ((TextView) newest.findViewById(R.id.tv_article_label)).getText().toString());
        click(newest.findViewById(R.id.layout_article_item));
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The article id is passed as an int extra; 0 here would mean it was missing.
        assertEquals(1001, article.getIntExtra(NewsDetailActivity.EXTRA_ARTICLE_ID, 0));

        View label = null;
        // The first attached row holding a label name is the tag row; a row scrolled out of view
        // would not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_article_label_name) != null) {
                label = list.getChildAt(i);
                break;
            }
        }
        assertNotNull("no label row", label);
        assertEquals("seed round", ((TextView) label.findViewById(R.id.tv_article_label_name)).getText().toString());
        // The label's tv_follow view is the "More" link that opens the tag's page.
        click(label.findViewById(R.id.tv_follow));
        Intent tag = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PolymerizationActivity.class.getName(), tag.getComponent().getClassName());
        // The started page gets type 1 and the label text as its title.
        assertEquals(1, tag.getIntExtra(PolymerizationActivity.NEWS_TYPE_KEY, 0));
        assertEquals("seed round", tag.getStringExtra(PolymerizationActivity.TITLE_NAME_KEY));
    }
}
