/*
 * Ends RxJava 1 streams when a presenter detaches, by pairing the presenter's integer lifecycle
 * events with RxLifecycle.
 */
package com.ixratia.boss.base.presenter.event;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.OutsideLifecycleException;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.functions.Func1;

/**
 * presenter的lifecycle绑定：attach后订阅的流在detach时结束
 */
public class PresenterLifecycle {

    /**
     * Maps the event seen at bind time to the event that ends the stream; the switch unboxes, so a
     * null event throws NullPointerException.
     */
    private static final Func1<Integer, Integer> PRESENTER_LIFECYCLE = new Func1<Integer, Integer>() {
        @Override
        public Integer call(Integer lastEvent) {
            switch (lastEvent) {
                case LifecycleEvent.ATTACH:
                    return LifecycleEvent.DETACH;
                case LifecycleEvent.DETACH:
                    // After detach there is no later event to wait for, so binding is refused.
                    throw new OutsideLifecycleException("Cannot bind to presenter lifecycle after detach.");
                default:
                    throw new UnsupportedOperationException("Binding to " + lastEvent + " not yet implemented");
            }
        }
    };

    private PresenterLifecycle() {
    }

    public static <T> LifecycleTransformer<T> bindPresenter(@NonNull Observable<Integer> lifecycle) {
        return RxLifecycle.bind(lifecycle, PRESENTER_LIFECYCLE);
    }
}
