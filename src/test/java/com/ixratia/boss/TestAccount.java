/*
 * Gives a test a logged-in reader in one blocking call, with no login screen involved, so screens
 * opened afterwards find the account set and the login events already sent.
 */
package com.ixratia.boss;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.entity.login.verifyCode;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.event.LoginEvent;
import com.ixratia.boss.login.presenter.PhoneLoginPresenter;
import com.ixratia.boss.utils.eventbus.RxBus;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.server.LocalServer;

import org.greenrobot.eventbus.EventBus;

/**
 * Logs a phone number in the way the phone login presenter does: the SMS code the server sent, the login call,
 * AccountManager, then the two login events.
 */
public final class TestAccount {
    private TestAccount() {
    }

    public static UserBaseInfo login(String phone) {
        // The answer's verify-code token is kept because the login call below must send it back
        // with the code.
        verifyCode sent = ApiClient.getAccountAPI().sendCodeByPhone("86", phone, "1")
                .map(ResponseFilter.<verifyCode>filterData()).toBlocking().first();
        // The code is taken from the local server's record of what it last sent this phone;
        // toBlocking().first() waits for the single answer and rethrows a failed call here.
        UserBaseInfo user = ApiClient.getAccountAPI().login("86", phone, LocalServer.lastCode(phone), sent.verifyCodeCallback)
                .map(ResponseFilter.<UserBaseInfo>filterData()).toBlocking().first();
        // The user is stored before either event is posted, so anything reacting to the events
        // already finds the user in AccountManager.
        AccountManager.getInstance().loginSuccess(user);
        EventBus.getDefault().post(new MessageEvent(UserLoginTran.USER_LOGIN_SUCCESSFUL));
        RxBus.getInstance().post(new LoginEvent(PhoneLoginPresenter.class, 1));
        return user;
    }
}
