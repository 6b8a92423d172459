/*
 * Fragment base whose content is inflated directly into a new SwipeBackLayout that reports swipe
 * events back to this fragment.
 */
package com.ixratia.boss.base.swipeback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.ixratia.boss.base.dialog.BaseMvpFragment;

public abstract class SwipeBackFragment extends BaseMvpFragment
        implements SwipeBackLayout.OnSwipeBackListener {

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot true, inflate returns the SwipeBackLayout itself, so ButterKnife binds
        // against it and initViews runs after the views are bound.
        View mView = inflater.inflate(provideLayoutId(), getSwipeBackLayout(), true);
        ButterKnife.bind(this, mView);
        initViews();
        return mView;
    }

    /**
     * Acts on the SwipeBackLayout returned from onCreateView, once the view has been created.
     */
    public void setSwipeBackEnabled(boolean enabled) {
        // Before onCreateView, or after the view is destroyed, getView is null and this does
        // nothing.
        View view = getView();
        if (view instanceof SwipeBackLayout) {
            view.setEnabled(enabled);
        }
    }

    // 每次调用都会新建一个 SwipeBackLayout
    public SwipeBackLayout getSwipeBackLayout() {
        final SwipeBackLayout swipeBackLayout = new SwipeBackLayout(context);
        swipeBackLayout.setOnSwipeBackListener(this);
        return swipeBackLayout;
    }

    @Override
    public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {

    }

    @Override
    public boolean shouldInterceptFinish() {
        return false;
    }

}
