/*
 * Base RxJava subscriber that sends each result to onHandleSuccess and turns each error into an
 * optional toast plus a call to onHandleError. When it is built with an MvpView host, both paths
 * first check isAlive() and drop the event if the host is gone. Many error branches replace the
 * exception with a new one that carries display text, so subclasses often do not receive the
 * original exception.
 */
package com.ixratia.core.rx;

import android.text.TextUtils;

import com.ixratia.core.rx.exception.AccountException;
import com.ixratia.core.rx.exception.ResponseException;
import com.ixratia.boss.base.exception.BaseException;
import com.ixratia.boss.base.presenter.MvpView;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.module.common.log.SlsLogger;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.google.gson.JsonParseException;

import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 自定义订阅者，可以根据宿主的生命周期判断是否回调数据。
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {
    /**
     * lifecycleHost is set only by the constructor and stays null with the no-arg constructor,
     * which turns off every lifecycle check.
     */
    private MvpView lifecycleHost = null;
    private boolean hasHost = false;

    public ApiSubscriber() {
    }

    /**
     * 传入宿主，宿主不存活时不再回调
     */
    public ApiSubscriber(MvpView host) {
        this.lifecycleHost = host;
        hasHost = host != null;
    }

    @Override
    public void onNext(T t) {
        // hasHost is fixed at construction. Without a host, every result goes straight to
        // onHandleSuccess.
        if (hasHost) {
            if (lifecycleHost == null) {
                return;
            }
            // Drops results once the host view is gone, so onHandleSuccess never runs against a dead
            // view.
            if (!lifecycleHost.isAlive()) {
                return;
            }
            onHandleSuccess(t);
        } else {
            onHandleSuccess(t);
        }

    }

    @Override
    public void onCompleted() {
        // do nothing
    }

    @Override
    public void onError(Throwable e) {
        // With no host, errors are always handled. With a dead host, neither the toast nor
        // onHandleError runs.
        if (lifecycleHost != null && !lifecycleHost.isAlive()) {
            return;
        }
        if (e instanceof ResponseException) {
            showErrorMessage(e, e.getMessage());
        } else if (e instanceof HttpException) {
            // Integer division gives the status class. For example, 404 / 100 = 4 and 502 / 100 =
            // 5 pick the server message, while 200 or 600 keep the network message.
            int httpCode = ((HttpException) e).code() / 100;
            String errorMessage = "网络有问题，轻触屏幕刷新";
            if (httpCode == 3 || httpCode == 4 || httpCode == 5) {
                errorMessage = "服务器异常 正在拼命修复中";
            }
            // 无网络时提示断网，否则按状态码提示
            if (!NetworkUtils.isAvailable()) {
                // Replacing e means interceptError and onHandleError receive a BaseException
                // rather than the HttpException, so the status code is not available to them.
                e = new BaseException("似乎与互联网断开链接");
            } else {
                e = new BaseException(errorMessage);
            }
            showErrorMessage(e, e.getMessage());
        } else if (e instanceof SocketTimeoutException) {
            // The log prefers the cause's message when there is a cause. The user only ever sees
            // the fixed text below.
            if (e.getCause() != null) {
                SlsLogger.log("SocketTimeoutException： " + e.getCause().getMessage());
            } else {
                SlsLogger.log("SocketTimeoutException： " + e.getMessage());
            }
            e = new SocketTimeoutException("似乎与互联网断开链接");
            showErrorMessage(e, e.getMessage());
        } else if (e instanceof AccountException) {
            // Toasts the message and logs the account out. interceptError does not apply to this
            // branch.
            showAccountError(e.getMessage());
        } else if (e instanceof JsonParseException) {
            // This branch only swaps the exception and shows no toast, but onHandleError still
            // receives the replacement.
            e = new JsonParseException("网络有问题，轻触屏幕刷新");
        } else if (e instanceof BaseException) {
            // Reached by ApiException and by any other BaseException subclass. ResponseException
            // and AccountException also extend BaseException, so their branches must stay above
            // this one or they would land here.
            showErrorMessage(e, e.getMessage());
        } else {
            e = new BaseException("网络有问题，轻触屏幕刷新");
            showErrorMessage(e, e.getMessage());
        }
        // Runs after every branch, including the account case. netIsOk is read fresh here rather
        // than reused from the check in the HTTP branch.
        onHandleError(e, NetworkUtils.isAvailable());
    }

    /**
     * 异常代码，如404等
     */
    private void showHttpError(HttpException exception) {
        int httpCode = exception.code() / 100;
        String errorMessage;
        switch (httpCode) {
            case 3:
            case 4:
            case 5:
                errorMessage = "服务器异常 正在拼命修复中";
                break;
            default:
                errorMessage = "网络有问题，轻触屏幕刷新";
                break;
        }
        showErrorMessage(exception, errorMessage);
    }

    private void showAccountError(String message) {
        // TextUtils.isEmpty covers both null and empty messages. The logout runs whether or not
        // interceptError would allow a toast.
        ToastUtils.showMessage(TextUtils.isEmpty(message) ? "账户异常，请重新登录" : message);
        AccountManager.getInstance().exit();
    }

    private void showErrorMessage(Throwable throwable, String displayMessage) {
        if (interceptError(throwable)) {
            ToastUtils.showMessage(displayMessage);
        }
    }

    /**
     * Called only from onNext, and when a host was given, only while that host is alive.
     */
    protected void onHandleSuccess(T t) {
    }

    protected void onHandleError(Throwable throwable, boolean netIsOk) {
    }

    /**
     * Override to suppress toasts for some errors. onHandleError is still called either way.
     */
    protected boolean interceptError(Throwable throwable) {
        return true;
    }

}
