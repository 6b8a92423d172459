/*
 * Keeps a keyword search history in the ORM database and pushes it to the history view as a list
 * of Hots.Hot. On start, the stored list is read and shown; submitSearch trims the typed text,
 * handles a repeat of lastKeyword without touching the database, and otherwise records the keyword
 * and re-reads the whole list. Both paths go through recordAndLoadHistory, and errors in every
 * chain here are dropped. clearAllHistory deletes every HisWords row and then tells the view to
 * clear, while search only forwards trimmed text to the view.
 */
package com.ixratia.boss.module.tabHome.search;

import android.text.TextUtils;
import android.widget.EditText;

import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.HisWords;
import com.ixratia.boss.entity.search.Hots;
import com.ixratia.boss.module.tabHome.search.contract.SearchContract;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.db.OrmDatabase;
import com.ixratia.db.prefs.ReaderSettings;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * @des:搜索的历史记录 presenter
 */
public class SearchHistoryPresenter extends BasePresenter<SearchContract.SearchHistoryView> {

    /**
     * Only submitSearch reads or writes this, and always with trimmed text. Because it starts
     * empty and empty keywords return earlier, the first real keyword never counts as a repeat.
     */
    private String lastKeyword = "";// 上一次 搜索的关键词

    /**
     * Type value that selects the analytics-only branch for a repeated keyword, but only when id
     * is empty; with a non-empty id the first branch wins.
     */
    public static final String HOT_HISTORY = "hot_history";

    @Override
    public void start() {
        loadHistory();
    }

    void searchFromText(EditText edit) {
        // Empty type and id mean a repeated keyword matches neither branch below, so resubmitting
        // the same text does nothing at all.
        submitSearch(edit, "", "");
    }

    void submitSearch(EditText edit, final String type, final String id) {
        if (edit == null) { return; }
        // Text is trimmed before both checks, so "  abc " is stored and compared as "abc", and
        // whitespace-only input returns at the next check.
        String keyword = edit.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            keyword = keyword.trim();
        }
        if (TextUtils.isEmpty(keyword)) { return; }
        // A repeat does not write to the database or refresh the list; its only side effects are
        // the two branches below.
        if (lastKeyword.equals(keyword)) {
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
                Observable.just(keyword)
                        .map(new Func1<String, Void>() {
                            @Override
                            public Void call(String keyword) {
                                // Stores the type and id chosen for this keyword; the map returns
                                // a null Void, and the empty subscriber ignores it.
                                ReaderSettings.addSearchResult(keyword, type, id);
                                return null;
                            }
                        }).compose(RxSchedulers.<Void>switchSchedulers())
                        .subscribe(new ApiSubscriber<Void>() {});
            } else if (HOT_HISTORY.equals(type)) {
                Observable.just(keyword)
                        .map(new Func1<String, Void>() {
                            @Override
                            public Void call(String s) {
                                AnalyticsTracker.pageSearchComplete();
                                return null;
                            }
                        }).compose(RxSchedulers.<Void>switchSchedulers())
                        .subscribe(new ApiSubscriber<Void>() {});
            }
            return;
        }
        // Set before the record runs, so even if recording fails, the same keyword is still
        // treated as a repeat next time.
        lastKeyword = keyword;
        Observable.just(keyword)
                .map(s -> recordAndLoadHistory(s))
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(list -> showSearchHistory(list), e -> ignoreSearchError(e));
    }

    /**
     * Failures are dropped, and the view keeps whatever list it showed before.
     */
    private static void ignoreSearchError(Throwable e) {}

    private void showSearchHistory(List<Hots.Hot> list) {
        getMvpView().showHistory(list);
    }

    private void loadHistory() {
        // Runs recordAndLoadHistory with "", which skips analytics and the write and only reads
        // the stored keywords.
        Observable.<List<Hots.Hot>>create(subscriber -> queryHistory(subscriber))
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(list -> showHistory(list), e -> ignoreHistoryError(e));
    }

    private static void ignoreHistoryError(Throwable e) {
    }

    private void queryHistory(Subscriber subscriber) {
        subscriber.onNext(recordAndLoadHistory(""));
        subscriber.onCompleted();
    }

    private void showHistory(List<Hots.Hot> list) {
        getMvpView().showHistory(list);
    }

    /**
     * Non-empty text is looked up by its "keyword" column: a match has its time refreshed, and
     * otherwise a new row is saved, so this path never adds a second row for the same keyword. All
     * rows are then read back and mapped one-to-one into Hots.Hot by keyword.
     */
    private List<Hots.Hot> recordAndLoadHistory(String text) {
        if (!TextUtils.isEmpty(text)) {
            AnalyticsTracker.pageSearchComplete();
        }
        List<Hots.Hot> hots = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            HisWords hisWords = OrmDatabase.getInstance().getQueryByValue(HisWords.class, "keyword", text);
            if (hisWords != null) {
                hisWords.time = System.currentTimeMillis();
                OrmDatabase.getInstance().updata(hisWords);
            } else {
                HisWords hw = new HisWords(text, System.currentTimeMillis());
                OrmDatabase.getInstance().save(hw);
            }
        }
        List<HisWords> items = OrmDatabase.getInstance().getQueryByWhereValueGroup(HisWords.class, "time");
        int size = items.size();
        for (int i = 0; i < size; i++) {
            hots.add(new Hots.Hot(items.get(i).keyword));
        }
        return hots;
    }

    void clearAllHistory() {
        Observable.<Boolean>create(subscriber -> deleteHistory(subscriber))
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(b -> onHistoryCleared(b), e -> ignoreError(e));
    }

    private static void ignoreError(Throwable e) {
    }

    /**
     * Removes every HisWords row; the true emitted afterwards is ignored by onHistoryCleared.
     */
    private static void deleteHistory(Subscriber subscriber) {
        // lastKeyword is left as is, so submitting the last keyword right after clearing is still
        // treated as a repeat and is not written back.
        OrmDatabase.getInstance().delete(HisWords.class);
        subscriber.onNext(true);
        subscriber.onCompleted();
    }

    private void onHistoryCleared(Boolean b) {
        getMvpView().clearHistory();
    }

    /**
     * Nothing is recorded here; the trimmed text goes straight to the view's startSearch.
     */
    public void search(String content) {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        getMvpView().startSearch(content.trim());
    }
}
