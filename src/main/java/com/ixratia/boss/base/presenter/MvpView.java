/*
 * Minimal view contract whose isAlive lets presenters check that the page still exists.
 */
package com.ixratia.boss.base.presenter;

/**
 * MVP的view基类
 */
public interface MvpView {

    boolean isAlive();
}
