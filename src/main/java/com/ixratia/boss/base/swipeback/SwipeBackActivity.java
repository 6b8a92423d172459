/*
 * Activity base that wraps whatever content view is set in a SwipeBackLayout and routes the back
 * button through it. Screen orientation is adjusted before super.onCreate runs. The swipe
 * callbacks do nothing by default and never intercept finish.
 */
package com.ixratia.boss.base.swipeback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixratia.boss.base.BaseActivity;
import com.ixratia.boss.base.presenter.BasePresenter;

public abstract class SwipeBackActivity<P extends BasePresenter> extends BaseActivity<P>
        implements SwipeBackLayout.OnSwipeBackListener {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        SwipeBackUtils.fixScreenOrientation(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapInSwipeBackLayout(view));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent gives the root no layout params from a container; the
        // inflated view is then added into the swipe layout.
        super.setContentView(wrapInSwipeBackLayout(LayoutInflater.from(this).inflate(layoutResID, null)));
    }

    public void setSwipeBackEnabled(boolean enabled) {
        // Before any setContentView call there is no swipe layout, so this does nothing.
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnabled(enabled);
        }
    }

    private SwipeBackLayout wrapInSwipeBackLayout(View view) {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
            swipeBackLayout.addView(view);
        }
        return swipeBackLayout;
    }

    @Override
    public void onBackPressed() {
        // The default back action runs only when the swipe layout does not consume the press.
        if (swipeBackLayout != null && !swipeBackLayout.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {

    }

    @Override
    public boolean shouldInterceptFinish() {
        return false;
    }
}
