/*
 * Groups the search screen's view contracts. A result view shows content, an error or an empty
 * message, each tied to the keyword. There is also a click hook for a keyword view, and a history
 * view that can list, clear and start a search.
 */
package com.ixratia.boss.module.tabHome.search.contract;

import android.view.View;


import com.ixratia.boss.base.presenter.MvpView;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.search.Hots;

import java.util.List;

public interface SearchContract {

    interface SearchResultView extends MvpView {
        void showContent(List<CommonItem> kinds, String keyword);

        void showErrorPage(String keyword);

        void showEmptyPage(String emptyStr, String keyword);
    }

    interface KeyWordClickListener {
        void onKeyWordClick(View view);
    }

    interface SearchHistoryView extends MvpView {
        void showHistory(List<Hots.Hot> history);

        void clearHistory();

        void startSearch(String word);
    }
}
