/*
 * Contract for list screens with a header: an abstract presenter base bound to a
 * ListWithHeaderView that also acts as pull-to-refresh and load-more listener, plus the view calls
 * the presenter drives for content, error and empty pages, extra text, loading status, header and
 * shade views.
 */
package com.ixratia.boss.base.list.activity;

import androidx.annotation.Nullable;

import com.ixratia.core.rx.view.LoadableView;
import com.ixratia.boss.base.list.fragment.IRefreshLoadMore;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.base.presenter.MvpView;
import com.ixratia.boss.entity.login.Status;
import com.ixratia.boss.module.common.header.HeaderView;

import java.util.List;

public interface BaseListWithHeaderContract {
    abstract class IListWithHeaderPresenter<C extends List> extends BasePresenter<ListWithHeaderView<C>> implements IRefreshLoadMore {
        protected volatile String extraText = null;

        /**
         * Maps a refresh to page index 0 and a load-more request to 1.
         */
        protected int pageIndexFor(boolean refresh) {
            return refresh ? 0 : 1;
        }

    }

    interface ListWithHeaderView<C extends List> extends LoadableView, MvpView {
        void showContent(C data, boolean isRefresh, boolean isLoadMore);

        void showErrorPage(String message, boolean isRefresh);

        void showEmptyPage(String message);

        void setExtraView(String extra);

        /**
         * status may be null.
         */
        void updateStatusView(boolean isLoadingMore, int loadingStatus, @Nullable Status status);

        void setHeaderView(HeaderView headerView);

        void updateHeaderView(HeaderView headerView);

        void setShadeView(boolean isRefresh, boolean isError, String id);
    }
}
