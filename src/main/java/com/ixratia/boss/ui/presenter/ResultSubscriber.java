package com.ixratia.boss.ui.presenter;

import com.ixratia.boss.base.contract.LoginAware;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.core.rx.exception.AccountException;
import com.ixratia.core.rx.exception.ResponseException;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

/**
 * Hands an older API call's answer to a screen while it is alive: data with code 0 to onSuccess;
 * anything else to onFailure(msg, code) with the HTTP code of an HttpException, 401 for a login the
 * server no longer knows, else the server's code (0 where the converter kept only its message); a
 * request that never got an answer to onNetError.
 */
public abstract class ResultSubscriber<T> extends Subscriber<ApiResponse<T>> {
    private final LoginAware screen;

    protected ResultSubscriber(LoginAware screen) {
        this.screen = screen;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(ApiResponse<T> response) {
        if (!screen.isAlive()) {
            return;
        }
        if (response.code == 0 && response.data != null) {
            onSuccess(response.data);
        } else {
            onFailure(response.msg, response.code);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!screen.isAlive()) {
            return;
        }
        if (e instanceof HttpException) {
            onFailure(null, ((HttpException) e).code());
        } else if (e instanceof AccountException) {
            onFailure(e.getMessage(), 401);
        } else if (e instanceof ResponseException) {
            onFailure(e.getMessage(), 0);
        } else if (e instanceof IOException) {
            onNetError();
        } else {
            onFailure(null, 0);
        }
    }

    protected abstract void onSuccess(T data);

    protected abstract void onFailure(String msg, int code);

    protected void onNetError() {
        onFailure(null, 0);
    }
}
