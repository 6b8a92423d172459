/*
 * Defines the MVP contract for a paged list page: an abstract presenter bound to a
 * ListWithHeaderView, and that view's callbacks for header, shade, content, empty and error
 * states. BaseListWithHeaderActivity implements the view side and is driven by a subclass of
 * BaseListPresenter.
 */
package com.ixratia.boss.base.list.activity;

import androidx.annotation.Nullable;

import com.ixratia.core.rx.view.LoadableView;
import com.ixratia.boss.base.list.fragment.ListRefreshView;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.base.presenter.MvpView;
import com.ixratia.boss.entity.login.Status;
import com.ixratia.boss.module.common.header.HeaderData;

import java.util.List;

/**
 * 列表页MVP契约类
 */

public interface ListContract {

    /**
     * View attachment and lifecycle events come from BasePresenter, typed on
     * ListWithHeaderView<C>, and ListRefreshView supplies the onLoadingMore that the activity's
     * footer retry calls.
     */
    abstract class BaseListPresenter<C extends List> extends BasePresenter<ListWithHeaderView<C>> implements ListRefreshView {

        /**
         * 列表tag
         */
        protected volatile String tag = null;

        /**
         * 列表Footer标识
         */
        protected int footerStatus(boolean hasNext) {
            // Returns 1 when there is no next page and 0 otherwise, matching the codes the
            // activity passes to bindFooter; for example, footerStatus(false) is 1.
            return !hasNext ? 1 : 0;
        }
    }

    /**
     * Combines the list callbacks with LoadableView and with MvpView's isAlive, so a presenter can
     * check whether the page is still open.
     */
    interface ListWithHeaderView<C extends List> extends LoadableView, MvpView {

        void setExtraView(String extraData);

        /**
         * 设置头部view
         */
        void setHeaderView(HeaderData headerData);

        /**
         * 刷新页面，有loading/error
         *
         * @param loadingVisible 加载中提示其是否显示
         * @param errorVisible   错误整页面提示其是否显示
         * @param errorMsg       错误提示
         */
        void setShadeView(boolean loadingVisible, boolean errorVisible, String errorMsg);

        /**
         * 正常内容页
         *  @param list          加载的数据
         * @param isRefresh     是否是刷新
         * @param hasNext       是否还有更多
         */
        void showContent(C list, boolean isRefresh, boolean hasNext);

        /**
         * 空页面
         *
         * @param errorMsg 空提示
         */
        void showEmptyPage(String errorMsg);

        /**
         * 错误页面
         * 如果是刷新时的错误，显示错误页面全屏
         * 如果是更多时的错误，文字提示更新
         *
         * @param errorMsg 错误提示
         */
        void showErrorPage(String errorMsg, boolean isRefresh);

        /**
         * 更新头部view
         */
        void updateHeaderView(HeaderData headerData);

        /**
         * The Status argument may be null, so implementations must handle a missing value.
         */
        void updateStatusView(boolean isLoading, int type, @Nullable Status data);

    }

}
