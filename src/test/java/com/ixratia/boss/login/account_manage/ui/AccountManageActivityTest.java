/*
 * Covers the account page reached from the settings of a logged-in user. Each test logs in, taps
 * the settings entry and the account entry, then opens the page through accountPage. The phone
 * change goes through two screens, both hosted by ContainerToolbarActivity: the first verifies the
 * old number with a code the local server sent, and the second binds the new number. A wrong code
 * must leave the verify screen open and let a new code be asked for. Binding and unbinding WeChat
 * must flip the switch and the shown name.
 */
package com.ixratia.boss.login.account_manage.ui;

import static com.ixratia.boss.login.LoginSteps.loggedIn;
import static com.ixratia.boss.login.LoginSteps.open;
import static com.ixratia.boss.login.LoginSteps.requestCode;
import static com.ixratia.boss.login.LoginSteps.submit;
import static com.ixratia.boss.login.LoginSteps.tap;
import static com.ixratia.boss.login.LoginSteps.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.base.ContainerToolbarActivity;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.SettingActivity;
import com.ixratia.boss.wxapi.WXEntryActivity;
import com.ixratia.server.LocalServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The account page of a logged-in user, reached from the settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void loggedOut() {
        AccountManager.getInstance().exit();
    }

    /**
     * Returns the controller, not just the activity, so tests can pause and resume the page to
     * make it refresh.
     */
    private static ActivityController<AccountManageActivity> accountPage(String phone) throws Exception {
        Activity main = loggedIn(phone);
        tap(main.findViewById(R.id.rl_zone_setting));
        Activity settings = open(SettingActivity.class).get();
        tap(settings.findViewById(R.id.account_manager_zone));
        return open(AccountManageActivity.class);
    }

    @Test
    public void changePhoneInTwoSteps() throws Exception {
        ActivityController<AccountManageActivity> page = accountPage("13800005555");
        assertEquals("Account", ((TextView) page.get().findViewById(R.id.toolbar_title)).getText().toString());
        // The phone is masked: the first three and the last four digits are kept, so the number
        // ending in 5555 shows as 138****5555.
        assertEquals("138****5555", ((TextView) page.get().findViewById(R.id.tv_phone)).getText().toString());

        tap(page.get().findViewById(R.id.account_phone));
        // The change has to be confirmed in the dialog before the verify screen starts.
        tapDialog(page.get(), R.id.bt_confirm);
        Activity verify = open(ContainerToolbarActivity.class).get();
        tap(verify.findViewById(R.id.tv_get_verification));
        StartApp.settle(Duration.ofMillis(1000));
        ((EditText) verify.findViewById(R.id.editText)).setText(LocalServer.lastCode("13800005555"));
        tap(verify.findViewById(R.id.tv_next));
        StartApp.settle(Duration.ofMillis(1000));
        // A right code finishes the verify screen, and the bind screen is started next.
        assertTrue(verify.isFinishing());

        // The second screen uses the same login helpers as the login page, asking for a code for
        // the new number and submitting it.
        Activity bind = open(ContainerToolbarActivity.class).get();
        submit(bind, requestCode(bind, "13900006666"));
        assertTrue(bind.isFinishing());
        // Pausing and resuming makes the page read the phone again, which must now be the new
        // number, masked.
        page.pause().resume();
        assertEquals("139****6666", ((TextView) page.get().findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void wrongCodeOnChangePhoneLetsANewCodeBeRequested() throws Exception {
        ActivityController<AccountManageActivity> page = accountPage("13800006868");
        tap(page.get().findViewById(R.id.account_phone));
        tapDialog(page.get(), R.id.bt_confirm);
        Activity verify = open(ContainerToolbarActivity.class).get();
        TextView getCode = verify.findViewById(R.id.tv_get_verification);
        tap(getCode);
        StartApp.settle(Duration.ofMillis(1000));
        // After a code is asked for, the button stays disabled for a while, so it can't be pressed
        // again at once.
        assertFalse(getCode.isEnabled());

        ((EditText) verify.findViewById(R.id.editText)).setText(LocalServer.lastCode("13800006868") + "9");
        tap(verify.findViewById(R.id.tv_next));
        StartApp.settle(Duration.ofMillis(1000));
        assertFalse(verify.isFinishing());
        // A wrong code gives the button back at once, with its default label, so the user can ask
        // for a new code.
        assertTrue(getCode.isEnabled());
        assertEquals(verify.getString(R.string.lgn_phone_verify_code_default), getCode.getText().toString());
    }

    @Test
    public void weChatBindThenUnbind() throws Exception {
        AccountManageActivity page = accountPage("13800007777").get();
        CompoundButton weChat = page.findViewById(R.id.switch_weixin);
        assertFalse(weChat.isChecked());

        tap(weChat);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-78";
        // The SDK reply is delivered straight to WXEntryActivity, which passes its code to the
        // bind call of the page.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        StartApp.settle(Duration.ofMillis(1500));
        assertTrue(weChat.isChecked());
        // After the bind, the name the server gives the WeChat account is shown.
        assertEquals("Reader 7777", ((TextView) page.findViewById(R.id.tv_weChat_name)).getText().toString());

        tap(weChat);
        // Unbinding is confirmed with the bt_known button of the dialog.
        tapDialog(page, R.id.bt_known);
        StartApp.settle(Duration.ofMillis(1500));
        assertFalse(weChat.isChecked());
        assertFalse(AccountManager.getInstance().isBindWeChat());
        // Once unbound, the name field shows the not-bound text from the resources.
        assertEquals(page.getString(R.string.setting_account_manager_bind_not),
                ((TextView) page.findViewById(R.id.tv_weChat_name)).getText().toString());
    }
}
