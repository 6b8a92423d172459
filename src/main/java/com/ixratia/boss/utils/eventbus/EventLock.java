/*
 * Holds one process-wide object for code to synchronize on.
 */
package com.ixratia.boss.utils.eventbus;

/**
 * 同步锁
 */

public class EventLock {

    public final static Object lock = new Object();
}
