/*
 * Builds a handler of the shape RxJava's retryWhen takes, which reacts to an expired account by
 * opening the login screen and retrying once the user logs in. accountExpired() maps each upstream
 * error: an AccountExpiredException goes to loginAndRetry(), and anything else is passed on as an
 * error. loginAndRetry() turns the first login event into a retry signal or a
 * LoginFailedException. The outer onErrorResumeNext turns that exception into completion, so a
 * failed or cancelled login ends the stream without an error.
 */
package com.ixratia.boss.login.event;

import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.exception.AccountExpiredException;
import com.ixratia.boss.login.exception.LoginFailedException;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.eventbus.EventLock;

import rx.Observable;
import rx.functions.Func1;

/**
 * 登录异常处理
 */
public class AccountExpiredHandler {

    public static Func1<? super Observable<? extends Throwable>, ? extends Observable<?>> accountExpired() {
        return new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        if (throwable instanceof AccountExpiredException) {
                            return loginAndRetry();
                        }
                        return Observable.error(throwable);
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        // This also catches a LoginFailedException that arrived as the original
                        // error, not only one made by loginAndRetry().
                        if (throwable instanceof LoginFailedException) {
                            return Observable.empty();
                        }
                        return Observable.error(throwable);
                    }
                });
            }
        };
    }

    private static Observable<?> loginAndRetry() {
        // take(1) keeps only the first login event, so each expiry leads to at most one retry.
        return LoginActivity.start(KrApplication.getBaseApplication()).take(1).flatMap(new Func1<LoginEvent, Observable<?>>() {
            @Override
            public Observable<?> call(LoginEvent loginEvent) {
                switch (loginEvent.getLoginType()) {
                    case 1:
                        AccountManager.getInstance().authState = 7001;
                        // The emitted value itself is not used; the emission alone triggers the
                        // resubscription.
                        return Observable.just(EventLock.lock);
                    case 2:
                        return Observable.error(new LoginFailedException(AndroidUtils.getString(R.string.lgn_login_fail)));
                    default:
                        return Observable.error(new LoginFailedException(AndroidUtils.getString(R.string.lgn_login_cancel)));
                }
            }
        });
    }
}
