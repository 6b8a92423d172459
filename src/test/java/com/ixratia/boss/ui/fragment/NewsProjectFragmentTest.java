/*
 * Hosts NewsProjectFragment in a plain AppCompatActivity, lets it load from the local server, then
 * follows a project tag into NewsProjectTagDetailActivity and a company into its article.
 * OlderScreens.open turns the started intent into a running activity, and click performs the taps.
 * Rows are found by company title with company, which only searches the rows the RecyclerView has
 * laid out.
 */
package com.ixratia.boss.ui.fragment;

import static com.ixratia.boss.ui.OlderScreens.click;
import static com.ixratia.boss.ui.OlderScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.ui.NewsDetailActivity;
import com.ixratia.boss.ui.NewsProjectTagDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The early companies with the project tags above them; a tag opens the companies of that tag,
 * a company opens its article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class NewsProjectFragmentTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void projectTagOpensItsCompaniesAndACompanyItsArticle() throws Exception {
        StartApp.prepareDevice();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist before the load starts settling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewsProjectFragment()).commitNow();
        // Two seconds lets the first page of companies arrive and be bound.
        StartApp.settle(Duration.ofSeconds(2));
        RecyclerView list = host.findViewById(R.id.recyclerView);
        assertNotNull(company(list, "A payments startup from Harbor City raises its first round"));

        // The project tags are read from the first row of the list.
        ViewGroup tags = list.getChildAt(0).findViewById(R.id.project_tags);
        View fintech = null;
        // Scans every tag and keeps the one named "Fintech"; if none matches, fintech stays null.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("Fintech".contentEquals(((TextView) tags.getChildAt(i).findViewById(R.id.project_tag_name)).getText())) {
                fintech = tags.getChildAt(i);
            }
        }
        click(fintech);
        // The tag starts its detail screen through the application, so the intent is taken from
        // the application's queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewsProjectTagDetailActivity detail = open(started);
        assertEquals("Fintech", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        RecyclerView companies = detail.findViewById(R.id.list);
        View payments = company(companies, "A payments startup from Harbor City raises its first round");
        assertNotNull("the tag's company is not listed", payments);
        // The company's phase label reads "Seed".
        assertEquals("Seed", ((TextView) payments.findViewById(R.id.tv_phase)).getText().toString());
        // A company that is not under this tag must not be listed.
        assertNull(company(companies, "Cargo bike maker lands orders from delivery firms"));

        click(payments.findViewById(R.id.article_item));
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The company opens an article screen named by class string, carrying article id 1001.
        assertEquals("com.ixratia.boss.biz.subscribe.article.KRArticleActivity", article.getComponent().getClassName());
        assertEquals(1001, article.getIntExtra(NewsDetailActivity.EXTRA_ARTICLE_ID, 0));
    }

    /**
     * Returns the laid-out row whose company name equals the title, or null; the null case serves
     * the absence check.
     */
    private static View company(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_company_name);
            if (name != null && title.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
