package com.ixratia.boss.base.list.activity;

import com.ixratia.boss.base.presenter.MvpView;

import java.util.List;

/**
 * 页面（包含加载中、加载失败、空页面、正常内容页面）View对象
 */

public interface PageView<C extends List> extends MvpView {

    /**
     * 正常内容页
     *
     * @param list 加载的数据
     */
    void showContent(C list);

    /**
     * 空页面
     *
     * @param errorMsg 空提示
     */
    void showEmptyPage(String errorMsg);

    /**
     * 错误页面
     *
     * @param errorMsg 错误提示
     */
    void showErrorPage(String errorMsg);

    /**
     * 加载中页面
     *
     * @param loadingMsg 加载提示
     */
    void showLoadingPage(String loadingMsg);

}
