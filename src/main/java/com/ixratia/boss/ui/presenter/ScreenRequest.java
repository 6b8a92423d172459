package com.ixratia.boss.ui.presenter;

import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.ui.callback.ScreenCallback;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.core.rx.exception.AccountException;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Runs one older API call for a screen of the older presenters: the data goes to onData, a
 * failure to onFailure with the code the screen's error_401 reads (the HTTP status, 401 when the
 * server no longer knows the login, else 0), a lost connection to onFailure with network true.
 * Nothing is handed on once the screen is gone.
 */
final class ScreenRequest {
    interface Failure {
        void on(String msg, int code, boolean network);
    }

    private ScreenRequest() {
    }

    static <T> void run(final ScreenCallback screen, Observable<ApiResponse<T>> call, final Action1<T> onData,
                        final Failure onFailure) {
        call.map(ResponseFilter.<T>filterData())
                .compose(RxSchedulers.<T>switchSchedulers())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!screen.isAlive()) {
                            return;
                        }
                        if (e instanceof HttpException) {
                            onFailure.on("", ((HttpException) e).code(), false);
                        } else if (e instanceof AccountException) {
                            onFailure.on(e.getMessage(), 401, false);
                        } else {
                            onFailure.on(e.getMessage(), 0, e instanceof IOException);
                        }
                    }

                    @Override
                    public void onNext(T t) {
                        if (screen.isAlive()) {
                            onData.call(t);
                        }
                    }
                });
    }
}
