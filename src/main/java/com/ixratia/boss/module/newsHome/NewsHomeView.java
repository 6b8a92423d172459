package com.ixratia.boss.module.newsHome;

import com.ixratia.boss.base.list.fragment.ListContract;
import com.ixratia.boss.entity.NewsHome;
import com.ixratia.boss.entity.NewsHomePager;

import java.util.List;

/**
 * The home list's view: the rows, the banners above them and the tip of how much is new.
 */
public interface NewsHomeView extends ListContract.ListView<List<NewsHome>> {
    void showNewsHomePagers(List<NewsHomePager> data);

    void showRefreshTips(String tips, int count);
}
