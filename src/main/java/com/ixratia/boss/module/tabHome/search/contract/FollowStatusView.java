/*
 * Callback a view implements to learn that author follow states were updated.
 */
package com.ixratia.boss.module.tabHome.search.contract;

/**
 * 获取关注或取关状态
 */
public interface FollowStatusView {
    void onFollowStatus();
}
