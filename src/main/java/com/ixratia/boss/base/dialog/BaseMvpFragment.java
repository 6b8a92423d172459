/*
 * Base fragment that inflates its layout once, binds views, creates and attaches a presenter and
 * then calls initViews. When its view is destroyed, it detaches the presenter and passes the
 * fragment to a leak watcher. Subclasses supply the layout id, the presenter (which may be null)
 * and initViews.
 */
package com.ixratia.boss.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.base.presenter.MvpView;
import com.squareup.leakcanary.RefWatcher;
import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseMvpFragment<P extends BasePresenter> extends RxFragment implements MvpView {
    protected P presenter;
    protected Context context;
    protected View rootView;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    //如果不手动调用onCreateView，则rootView是固定值
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation, so on a return from the back stack the same view is
        // rebound and a fresh presenter is attached.
        if (rootView == null) {
            rootView = inflater.inflate(provideLayoutId(), container, false);
        }
        ButterKnife.bind(this, rootView);
        presenter = providePresenter();
        if (presenter != null) presenter.attachView(this);
        initViews();
        return rootView;
    }



    @Override public void onDestroyView() {
        // Uses the context stored in onAttach; when the watcher is null, nothing is watched.
        RefWatcher refWatcher = KrApplication.getRefWatcher(context);
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    public abstract P providePresenter();

    public abstract int provideLayoutId();

    protected abstract void initViews();

    @Override public boolean isAlive() {
        // Counts as alive when the activity exists and is not finishing, or otherwise while the
        // fragment is still added.
        if(getActivity() != null && !getActivity().isFinishing()) {
            return true;
        } else if(isAdded()) {
            return true;
        } else {
            return false;
        }
    }
}
