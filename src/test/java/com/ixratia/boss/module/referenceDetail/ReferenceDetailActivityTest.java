/*
 * Opens ReferenceDetailActivity with the extras a list row gives it, as a test account, against
 * the local server. LocalServer.grantRight unlocks a reference for a user, and reset revokes it
 * with a logout after each test. The tests compare a summary-only body with the full text, and a
 * missing phone's toast with the call dialog. They also check the business-plan download, the
 * favourite as read back from the server, and a page rebuilt from saved state.
 */
package com.ixratia.boss.module.referenceDetail;

import static com.ixratia.boss.module.comment.CommentScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.module.comment.CommentScreens;
import com.ixratia.boss.module.newsDetail.NewsDetailAdapterTwo;
import com.ixratia.boss.ui.OlderScreens;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.dialog.BPDialogFragment;
import com.ixratia.boss.ui.dialog.KrDialog;
import com.ixratia.boss.utils.FileUtils;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * A reference opened as the reference lists open it: the server's reference, its summary only until a test's grant, then
 * the full text, the company's contact and business plan; its favourite.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferenceDetailActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void device() throws Exception {
        // Each test starts logged out and logs in its own account.
        StartApp.prepareDevice();
        CommentScreens.logout();
    }

    @After
    public void reset() {
        CommentScreens.logout();
        // Revoking every grant keeps one test's right from unlocking the text in the next.
        LocalServer.revokeRights();
    }

    /** As startReferenceDetailActivity puts them for a row of a field's list. */
    private static Intent intent(String id) {
        // The location, top_y and bottom_y extras describe the row the page opens from.
        return new Intent(RuntimeEnvironment.getApplication(), ReferenceDetailActivity.class)
                .putExtra("id", id).putExtra("key_string", "Fintech")
                .putExtra("location", 640f).putExtra("top_y", 600).putExtra("bottom_y", 680);
    }

    private static ReferenceDetailActivity open(String id) throws Exception {
        ReferenceDetailActivity page = (ReferenceDetailActivity) CommentScreens.open(intent(id));
        CommentScreens.idle();
        return page;
    }

    /** The page's list (the swipe-back layout it moves the page into holds a second, empty copy of it). */
    private static RecyclerView list(ReferenceDetailActivity page) {
        return page.swipeLayout.findViewById(R.id.recyclerView);
    }

    /** The author's card with the contact buttons, the list's last row. */
    private static View contactCard(ReferenceDetailActivity page) throws InterruptedException {
        RecyclerView list = list(page);
        // Scrolls to the last item so the contact card is laid out; it is then the last attached
        // child.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        CommentScreens.idle();
        return list.getChildAt(list.getChildCount() - 1);
    }

    private static String body(ReferenceDetailActivity page) {
        RecyclerView list = list(page);
        // Returns the HTML the adapter's web view was given through loadDataWithBaseURL, so the
        // checks read the text handed to the page, not a rendering of it.
        return shadowOf(((NewsDetailAdapterTwo) list.getAdapter()).getWebViewHolder().getWebView()).getLastLoadDataWithBaseURL().data;
    }

    private static String texts(ReferenceDetailActivity page) {
        StringBuilder out = new StringBuilder();
        StartApp.describe(list(page), 0, out);
        return out.toString();
    }

    @Test
    public void showsTheReferenceWithItsSummaryOnlyToAReaderWithoutTheRight() throws Exception {
        TestAccount.login("13900002201");
        ReferenceDetailActivity page = open("4101");

        String screen = texts(page);
        assertTrue(screen, screen.contains("Ledgerly is raising its next round") && screen.contains("Tobias Renn"));
        assertTrue(screen, screen.contains("Card payments for small shops.") && screen.contains("Listen: Ledgerly's round"));
        // Without a right, the body holds the members' notice and none of the full text.
        assertTrue(body(page), body(page).contains("This report is for members.") && !body(page).contains("ten million"));
        tap(list(page).findViewById(R.id.container_company_info));
        Intent company = CommentScreens.lastStarted();
        assertEquals(WebActivity.class.getName(), company.getComponent().getClassName());
        // The company row opens WebActivity on a download page for this reference.
        assertTrue(company.getStringExtra(WebActivity.EXTRA_URL).endsWith("pages/download?reference=4101"));
        tap(contactCard(page).findViewById(R.id.iv_detail_phone));
        // With no phone number for the contact, a toast appears and no dialog opens.
        assertEquals("暂无联系人电话，我们会尽快上传", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReaderWithTheRightReadsTheFullText() throws Exception {
        UserBaseInfo user = TestAccount.login("13900002202");
        // Grants this user the right to reference 4101 before the page is opened.
        LocalServer.grantRight(user.getId(), "4101");
        ReferenceDetailActivity page = open("4101");

        assertTrue(body(page), body(page).contains("Its card readers now run in four thousand shops"));
        tap(contactCard(page).findViewById(R.id.iv_detail_phone));
        KrDialog call = CommentScreens.dialog(page, KrDialog.class);
        // With the right, the phone button opens a dialog showing the contact's number.
        assertEquals("13900004101", ((TextView) call.getView().findViewById(R.id.tv_content)).getText().toString());

        // the company's business plan, downloaded into the download folder
        tap(list(page).findViewById(R.id.tv_bp));
        BPDialogFragment plan = (BPDialogFragment) page.getSupportFragmentManager().findFragmentByTag(BPDialogFragment.class.getName());
        File pdf = new File(FileUtils.DOWNLOAD_PATH, "4101.pdf");
        tap(plan.getDialog().findViewById(R.id.tv_bp_download));
        // Polls until the file exists; settle then gives the write and the button's text change
        // time to finish.
        OlderScreens.until(pdf::isFile);
        StartApp.settle(Duration.ofMillis(500));
        // The file must begin with the PDF signature.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF"));
        assertEquals(page.getString(R.string.open_bp), ((TextView) plan.getDialog().findViewById(R.id.tv_bp_download)).getText().toString());
        // Deletes the file so a later run downloads it again.
        pdf.delete();
    }

    @Test
    public void favouriteReachesTheServer() throws Exception {
        TestAccount.login("13900002203");
        ReferenceDetailActivity page = open("4102");
        View like = page.iv_news_detail_tab_like;

        tap(like);
        // Each tap is checked by asking the server for the favourite flag directly.
        assertTrue(ApiClient.newsApi().getReferenceFavorite("4102").toBlocking().first().data.is_favorite);
        tap(like);
        assertFalse(ApiClient.newsApi().getReferenceFavorite("4102").toBlocking().first().data.is_favorite);
    }

    @Test
    public void aReferenceTheSystemRestoresFromItsSavedStateShowsAgainAndCloses() throws Exception {
        TestAccount.login("13900002204");
        Bundle saved = new Bundle();
        // Saves the state of a freshly opened page into a bundle.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(open("4101"), saved);

        // the page rebuilt from its saved state, as after rotation or the process being killed in the background
        ActivityController<ReferenceDetailActivity> restored = Robolectric.buildActivity(ReferenceDetailActivity.class, intent("4101"))
                .create(saved).start().restoreInstanceState(saved).postCreate(saved).resume().visible();
        CommentScreens.idle();
        ReferenceDetailActivity page = restored.get();
        String screen = texts(page);
        assertTrue(screen, screen.contains("Ledgerly is raising its next round") && screen.contains("Tobias Renn"));
        // The restored page also shows its bottom bar.
        assertEquals(View.VISIBLE, page.layout_bottom.getVisibility());
        // Tears the restored page down through pause, stop and destroy.
        restored.pause().stop().destroy();
    }
}
