/*
 * Base presenter that holds the attached view and publishes ATTACH and DETACH events on a
 * BehaviorSubject, so Rx streams can be bound to its lifecycle through the RxLifecycle
 * LifecycleProvider methods. attachView sets the view that getMvpView returns and emits ATTACH.
 * detachView unsubscribes any subscriptions added through the deprecated addSubscription and emits
 * DETACH.
 */
package com.ixratia.boss.base.presenter;

import androidx.annotation.NonNull;

import com.ixratia.boss.base.presenter.event.LifecycleEvent;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * MVP的presenter实现基类
 */
public abstract class BasePresenter<V extends MvpView> implements Presenter<V>, LifecycleProvider<Integer> {

    /**
     * 注入的view对象
     */
    private V view;

    /**
     * A BehaviorSubject replays its latest event, so a stream that subscribes after attach still
     * sees ATTACH.
     */
    private final BehaviorSubject<Integer> lifecycleSubject
            = BehaviorSubject.create();

    @Deprecated
    private CompositeSubscription subscriptions;

    @Override
    public void attachView(V view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
        lifecycleSubject.onNext(LifecycleEvent.ATTACH);
    }

    @Override
    public void detachView() {
        // Nulling the composite after unsubscribing means a later addSubscription builds a fresh
        // one, since an RxJava CompositeSubscription that is already unsubscribed would
        // immediately unsubscribe anything added to it.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            this.subscriptions = null;
        }
        lifecycleSubject.onNext(LifecycleEvent.DETACH);
    }

    @Deprecated
    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public V getMvpView() {
        return view;
    }

    @NonNull
    @Override
    public final Observable<Integer> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Integer event) {
        // Completes bound streams once the subject emits the given event, for example DETACH (1)
        // from detachView.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return com.ixratia.boss.base.presenter.event.PresenterLifecycle.bindPresenter(lifecycleSubject);
    }
}
