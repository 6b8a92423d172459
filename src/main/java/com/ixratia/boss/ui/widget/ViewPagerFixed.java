/*
 * A ViewPager that catches exceptions thrown while it handles touches and reports them as
 * unhandled. It can also be set to see every event as ACTION_CANCEL, which stops paging until it
 * is allowed again.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Description:捕获ViewPager触摸处理中的异常，并可禁止其处理触摸事件
 */

public class ViewPagerFixed extends ViewPager {

    boolean interceptAllowed = true;

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (!interceptAllowed) {
                // This changes the caller's event object, and super then treats the gesture as
                // ended.
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a failed event counts as not handled.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (!interceptAllowed) {
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false after an exception lets the child views keep the gesture.
        return false;
    }

    /**
     * 设置是否允许处理触摸事件，不允许时事件会被改为ACTION_CANCEL
     *
     * @param allow 是否允许
     */
    public void setAllowInterceptEvent(boolean allow) {
        interceptAllowed = allow;
    }
}
