/*
 * A process-wide event bus. post pushes any non-null object into a serialized PublishSubject, so
 * several threads may post. toObservable gives subscribers only events of the requested type
 * posted after they subscribe, buffered under backpressure and delivered on the main thread. The
 * holder class creates the single instance on the first getInstance call.
 */
package com.ixratia.boss.utils.eventbus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * 基于 RxJava 的事件总线
 */

public final class RxBus {
	private final SerializedSubject<Object, Object> subject = PublishSubject.create().toSerialized();

	private static final class SingletonHolder {
		private static final RxBus instance = new RxBus();
	}

	private RxBus() {}

	public void post(Object events) {
		if (events == null) {
			return;
		}
		subject.onNext(events);//准备发送
	}

	/**
	 * 转换成被观察者
	 *
	 * @param type 指定事件类型
	 * @param <T>  缺省类型
	 * @return 返回等效的被观察者
	 */
	public <T> Observable<T> toObservable(Class<T> type) {
		return subject.ofType(type).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取单例对象
	 */
	public static RxBus getInstance() {
		return SingletonHolder.instance;
	}
}
