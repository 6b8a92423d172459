/*
 * Contract for plain refreshable lists: a presenter base bound to a ListMvpView that listens for
 * refresh and load-more and holds a public volatile loading flag, plus the view calls for content,
 * error and empty states.
 */
package com.ixratia.boss.base.list.fragment;

import com.ixratia.core.rx.view.LoadableView;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.base.presenter.MvpView;

import java.util.List;

public interface BaseListContract {
    abstract class IRefreshPresenter<C extends List> extends BasePresenter<ListMvpView<C>> implements IRefreshLoadMore {
        public volatile boolean loading = false;
        protected volatile String extraText = null;

        protected int pageIndexFor(boolean refresh) {
            return refresh ? 0 : 1;
        }
    }

    interface ListMvpView<C extends List> extends LoadableView, MvpView {
        void showContent(C data, boolean isRefresh);

        void showErrorPage(String message, boolean isRefresh);

        void showEmptyPage(String message);
    }
}
