package com.ixratia.boss.base.presenter.event;

/**
 * presenter的lifecycle事件，只有attach和detach
 */

public class LifecycleEvent {

    /**
     * 加载
     */
    public static final int ATTACH = 0;
    /**
     * 卸载
     */
    public static final int DETACH = 1;

}
