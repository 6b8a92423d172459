/*
 * Shrinks an Activity's root content view while the soft keyboard covers the window, and restores
 * it afterward. assistActivity attaches a global layout listener to the first child of
 * android.R.id.content. On each layout pass the listener measures the visible frame and, when that
 * value changes, sets the child's height and requests layout. The listener keeps the instance
 * reachable, so callers hold no reference.
 */
package com.ixratia.boss.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * android 软件盘挤压布局
 * 解决，软件盘弹出时，输入框被挡住的问题
 */
public class SoftKeyboardAssist {
    /**
     * 正文内容View
     */
    private View contentView;

    /**
     * 正文内容View的布局参数
     */
    private FrameLayout.LayoutParams contentParams;

    private int visibleHeight;

    public static void assistActivity(Activity activity) {
        new SoftKeyboardAssist(activity);
    }

    private SoftKeyboardAssist(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeContent();
            }
        });
        //为正文内容布局 记录一下布局参数 然后后面只需要改其中的高度参数即可
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    //当全局布局发生改变后 检查可视高度 看高度是否需要改变 如果有 那么设置给布局参数中 并从新设置该布局的布局参数
    private void possiblyResizeContent() {
        int visibleHeight = this.computeVisibleHeight() + AndroidUtils.getStatusHeight();
        // Comparing with the cached visibleHeight keeps the requestLayout below from resizing
        // again on every layout pass it triggers.
        if (visibleHeight != this.visibleHeight) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - visibleHeight;
            // A gap over a quarter of the root height counts as a keyboard. With root 2000 and
            // visible 1160, the gap of 840 exceeds 500, so the height becomes 1160; a gap of 0
            // restores 2000.
            int keyboardHeight = usableHeightSansKeyboard / 4;
            if (heightDifference > keyboardHeight) {
                // keyboard visible
                contentParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard hidden
                contentParams.height = usableHeightSansKeyboard;
            }
            contentView.requestLayout();
            this.visibleHeight = visibleHeight;
        }
    }

    /**
     * 计算正文的可视高度
     *
     * @return int
     */
    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
