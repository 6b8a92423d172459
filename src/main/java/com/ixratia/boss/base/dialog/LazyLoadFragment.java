/*
 * Defers loadData until the view exists and the fragment is visible to the user. It runs once per
 * view unless a forced refresh is requested.
 */
package com.ixratia.boss.base.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixratia.boss.base.presenter.BasePresenter;

public abstract class LazyLoadFragment<P extends BasePresenter> extends BaseMvpFragment<P> {
    /**
     * View是否创造
     */
    protected boolean viewCreated;
    /**
     * View是否可视
     */
    protected boolean visibleToUser = false;
    /**
     * 是否进行过数据的预加载
     */
    protected boolean dataLoaded = false;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        preLoadData(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        // Covers a fragment made visible before its view existed, when the preLoadData call from
        // setUserVisibleHint returned early.
        if(getUserVisibleHint()){
            preLoadData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Reset so that a recreated view loads its data again.
        dataLoaded = false;
    }

    protected abstract void loadData();

    public void preLoadData(boolean isForceRefresh){
        if(!viewCreated)
            return;
        if(visibleToUser){
            // isForceRefresh reloads even when data is already loaded; neither path runs while the
            // fragment is hidden.
            if(!dataLoaded || isForceRefresh){
                loadData();
                dataLoaded = true;
            }
        }

    }

}
