/*
 * Declares the view and presenter contract shared by both list fragments: the view shows a page of
 * content, an empty page or an error, and the presenter extends BasePresenter bound to such a
 * view.
 */
package com.ixratia.boss.base.list.fragment;

import com.ixratia.core.rx.view.LoadableView;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.base.presenter.MvpView;

import java.util.List;

public interface ListContract {

    abstract class ListPresenter<C extends List>
            extends BasePresenter<ListView<C>> implements ListRefreshView {
        /**
         * Volatile so writes from one thread are seen by reads on another without locking.
         */
        protected volatile String keyword = null;
        public volatile boolean paused = false;

        /**
         * Maps the end flag to a footer code: isEnd true gives 0, false gives 1.
         */
        protected int footerType(boolean isEnd) {
            return !isEnd ? 1 : 0;
        }
    }

    /**
     * In showErrorPage the second argument means a full-page error when true; when false the error
     * is shown in the load-more footer.
     */
    interface ListView<C extends List> extends LoadableView, MvpView {

        /**
         * 展示列表
         *
         * @param data      数据
         * @param isRefresh 是否刷新
         */
        void showContent(C data, boolean isRefresh);

        /**
         * 显示空白页面
         *
         * @param message 空白页面的文案
         */
        void showEmptyPage(String message);

        /**
         * 显示加载失败的页面
         *
         * @param message   加载失败的文案
         * @param isRefresh 是否整页显示失败，否则显示在加载更多的footer
         */
        void showErrorPage(String message, boolean isRefresh);
    }
}
