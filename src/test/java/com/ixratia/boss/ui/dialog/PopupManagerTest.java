/*
 * Checks the popups the main screen shows on start for a logged-in user, as the local server lists
 * them, and the version check that runs when the network returns. Before each test the device is
 * prepared, the PopupDialogManager queue is released and any login is ended, because both managers
 * are shared singletons. Popups are found with shown, which looks for a fragment of the given type
 * whose dialog is showing. After the popups are handled, the server's popup list is fetched again
 * to confirm the shown ones were recorded and are not offered again.
 */
package com.ixratia.boss.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.PopupInfo;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.module.detail.Screens;
import com.ixratia.boss.module.tabHome.activitiesCenter.ActivityCenterDialog;
import com.ixratia.boss.utils.PopupDialogManager;
import com.ixratia.core.rx.ResponseFilter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The start popups the local server lists for a user, shown one after another, and the version check on reconnect. */
@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void knownState() throws Exception {
        // prepareDevice runs before the queue and login are reset.
        StartApp.prepareDevice();
        // main screens of other test classes were never destroyed, so nothing released their queue
        PopupDialogManager.getInstance().release();
        // exit is only called when someone is logged in.
        if (AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().exit();
        }
    }

    @Test
    public void serverPopupsShowOneAfterAnotherAndAreRecorded() throws Exception {
        // Logging in before launch makes the start popups those listed for this account.
        TestAccount.login("13900013001");
        FragmentActivity main = (FragmentActivity) StartApp.launch();

        ActivityCenterDialog activity = shown(main, ActivityCenterDialog.class);
        // Tapping the activity popup's image opens the article whose "_ID" extra is "1002".
        Screens.tap(activity.getView().findViewById(R.id.imageView));
        assertEquals("1002", Screens.openStarted().get().getIntent().getStringExtra("_ID"));

        // The privacy popup comes up only after the activity popup has been handled, which shows
        // they are queued one after another.
        UserPrivacySignDialog privacy = shown(main, UserPrivacySignDialog.class);
        assertEquals("We have updated our privacy terms. Please read them and agree to go on.",
                ((TextView) privacy.getView().findViewById(R.id.tv_content)).getText().toString());
        Screens.tap(privacy.getView().findViewById(R.id.tv_ok));
        assertFalse(privacy.isAdded()); // closed once the server took the consent

        // Fetches the account's popup list again; its types must no longer include the two just
        // shown.
        List<String> left = types(ApiClient.homeApi().popup(1001, 1).map(ResponseFilter.<PopupInfo.PopupInfoList>filterData())
                .toBlocking().first().popupList);
        assertFalse(left.toString(), left.contains("operating_activity") || left.contains("privacy_terms"));
    }

    @Test
    public void reconnectAfterAnOfflineStartShowsTheForcedUpdate() throws Exception {
        ReflectionHelpers.setStaticField(PopupManager.class, "instance", null); // a fresh process
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current online network info is kept so it can be restored after the offline start.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A disconnected Wi-Fi network makes the app start offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        FragmentActivity main = (FragmentActivity) StartApp.launch();

        // Restoring the network and sending CONNECTIVITY_ACTION simulates the reconnect; 2 s lets
        // the version check answer.
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartApp.settle(java.time.Duration.ofSeconds(2));
        VersionUpdateDialog update = shown(main, VersionUpdateDialog.class);
        // The close button is not visible, so the update dialog cannot be dismissed.
        assertTrue(update.getView().findViewById(R.id.close).getVisibility() != android.view.View.VISIBLE);
    }

    /** The dialog of that type on screen over the activity. */
    private static <T extends DialogFragment> T shown(FragmentActivity activity, Class<T> type) {
        // getDialog is checked for null before isShowing; a failure lists every fragment so the
        // missing dialog is easy to see.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown: " + activity.getSupportFragmentManager().getFragments());
    }

    /**
     * Keeps each popup's popupType in list order.
     */
    private static List<String> types(List<PopupInfo> list) {
        List<String> out = new ArrayList<>();
        for (PopupInfo info : list) {
            out.add(info.popupType);
        }
        return out;
    }
}
