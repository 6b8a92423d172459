/*
 * Callback that receives a list position to scroll to.
 */
package com.ixratia.boss.module.comment;

/**
 * 滑动到指定position处
 */
public interface ScrollToPositionListener {

    void onRyScrollToPosition(int position);
}
