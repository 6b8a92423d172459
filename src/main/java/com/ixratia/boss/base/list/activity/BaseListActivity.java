/*
 * Base activity that shows a list through an adapter supplied by a subclass. It implements
 * PageView by passing the content, empty, error and loading states to that adapter. The adapter is
 * created in initContent, and each show method does nothing while the adapter is still null.
 */
package com.ixratia.boss.base.list.activity;

import android.os.Bundle;

import com.ixratia.boss.base.BaseActivity;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.utils.StringUtils;

import java.util.List;

public abstract class BaseListActivity<E> extends BaseActivity implements PageView<List<E>> {

    protected BaseRefreshLoadMoreAdapter<E> adapter;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Every show method below depends on this assignment, so before it runs, or if
        // provideAdapter returns null, they all return early.
        adapter = provideAdapter();
    }

    @Override
    public void showContent(List<E> list) {
        if (adapter == null) {
            return;
        }
        adapter.setList(list);
    }

    @Override
    public void showEmptyPage(String errorMsg) {
        if (adapter == null) {
            return;
        }
        // A null or empty message is replaced by a fixed default text before it reaches the
        // adapter.
        adapter.onShowEmpty(StringUtils.isEmpty(errorMsg) ? "暂无数据" : errorMsg);
    }

    @Override
    public void showErrorPage(String errorMsg) {
        if (adapter == null) {
            return;
        }
        adapter.onShowError(StringUtils.isEmpty(errorMsg) ? "网络有问题，轻触屏幕刷新" : errorMsg);
    }

    @Override
    public void showLoadingPage(String loadingMsg) {
        if (adapter == null) {
            return;
        }
        // loadingMsg is not passed on; the adapter shows its own loading state.
        adapter.onShowLoading();
    }


    /** 提供adapter
     * @return adapter
     */
    protected abstract BaseRefreshLoadMoreAdapter<E> provideAdapter();
}
