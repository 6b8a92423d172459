/*
 * Reusable RxJava 1 transformers, each applied with compose, for thread switching, loading
 * indicators and error handling. A returned transformer only wraps the observable it is given, so
 * one instance can be reused across chains. When a loading transformer is composed after
 * switchSchedulers, its terminate hook sits below observeOn and runs on the main thread.
 */
package com.ixratia.core.rx;

import com.ixratia.core.rx.view.LoadableView;
import com.ixratia.core.rx.view.WebToolbarView;
import com.trello.rxlifecycle.LifecycleProvider;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 常用的Observable变换：切换线程、加载状态、异常处理
 */
public class RxSchedulers {

    /**
     * 在io线程订阅，在主线程回调
     */
    public static <T> Observable.Transformer<T, T> switchSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn sets where the source's work runs. observeOn moves every later
                // emission, and any operator composed after this, to the main thread.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 同switchSchedulers()，并在宿主的生命周期结束时取消订阅
     */
    public static <T> Observable.Transformer<T, T> switchSchedulers(final LifecycleProvider<?> provider) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(provider.<T>bindToLifecycle());
            }
        };
    }

    /**
     * 请求结束（成功或失败）时隐藏加载指示
     */
    public static <T> Observable.Transformer<T, T> dismissLoadingIndicator(final LoadableView view) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // doOnTerminate fires on onCompleted or onError, not on a bare unsubscribe, so the
                // indicator is hidden only when the source finishes.
                return observable.doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        view.showLoadingIndicator(false);
                    }
                });
            }
        };
    }

    /**
     * 订阅时显示加载对话框，请求结束时隐藏
     */
    public static <T> Observable.Transformer<T, T> showAndDismissLoadingDialog(final WebToolbarView view) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe runs on the thread that calls subscribe, before any
                        // upstream subscribeOn switch, so the dialog shows as the request starts.
                        view.showLoadingDialog(true);
                    }
                }).doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        view.showLoadingDialog(false);
                    }
                });
            }
        };
    }

    /**
     * 出错时发送null，不把异常传给订阅者
     */
    public static <T> Observable.Transformer<T, T> catchExceptionToNull() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.onErrorReturn(new Func1<Throwable, T>() {
                    @Override
                    public T call(Throwable throwable) {
                        // The null goes out as a normal item followed by completion, so
                        // subscribers must accept null values and never see onError.
                        return null;
                    }
                });
            }
        };
    }
}
