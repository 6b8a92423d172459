/*
 * Defers loadData until the fragment is both user-visible and its activity has been created,
 * whichever happens last, and loads at most once per view lifetime unless forced.
 */
package com.ixratia.boss.base.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.ixratia.boss.base.presenter.Presenter;

public abstract class LazyFragment<P extends Presenter> extends BaseFragment<P> {
    protected boolean userVisible = false;
    protected boolean dataLoaded = false;
    protected boolean activityCreated;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        preLoadData(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        if (getUserVisibleHint()) {
            preLoadData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags makes the next created view load again once it is visible.
        dataLoaded = false;
        activityCreated = false;
    }

    public void preLoadData(boolean isForce) {
        if (activityCreated && userVisible) {
            // isForce skips only the already-loaded check; visibility and activity creation are
            // still required.
            if (!dataLoaded || isForce) {
                loadData();
                dataLoaded = true;
            }
        }
    }

    protected abstract void loadData();
}
