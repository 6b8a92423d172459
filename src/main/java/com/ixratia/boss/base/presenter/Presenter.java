package com.ixratia.boss.base.presenter;

/**
 * MVP的presenter接口
 */
public interface Presenter<V extends MvpView> {

    /**
     * 注入view对象
     */
    void attachView(V view);

    /**
     * 取消view对象注入
     */
    void detachView();

    /**
     * 初始化显示
     */
    void start();
}
