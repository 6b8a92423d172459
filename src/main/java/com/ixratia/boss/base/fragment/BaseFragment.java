/*
 * Base fragment for the MVP screens: subclasses supply a layout id, a presenter and view setup,
 * and on each view creation the base inflates the layout, binds views with ButterKnife, attaches
 * the presenter to this view and then calls initViews. On view destruction the fragment is handed
 * to the RefWatcher when one is available, and the presenter is detached before the superclass
 * tears the view down.
 */
package com.ixratia.boss.base.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.base.presenter.Presenter;
import com.ixratia.boss.base.presenter.MvpView;
import com.squareup.leakcanary.RefWatcher;
import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseFragment<P extends Presenter> extends RxFragment implements MvpView {
    protected Context context;
    protected P presenter;
    protected View rootView;

    public abstract int provideLayoutId();

    public abstract P providePresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so later calls reuse it instead of
        // inflating again; binding, presenter creation and initViews still run every time.
        if (rootView == null) {
            rootView = inflater.inflate(provideLayoutId(), container, false);
        }
        ButterKnife.bind(this, rootView);
        presenter = providePresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        RefWatcher refWatcher = KrApplication.getRefWatcher(context);
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public boolean isAlive() {
        return (getActivity() != null && !getActivity().isFinishing()) || isAdded();
    }

    protected abstract void initViews();
}
