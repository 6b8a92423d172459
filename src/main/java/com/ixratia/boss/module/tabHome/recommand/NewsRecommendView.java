/*
 * List view contract for the recommend channel, plus a callback carrying the count reported after
 * a refresh.
 */
package com.ixratia.boss.module.tabHome.recommand;

import com.ixratia.boss.base.list.fragment.ListContract;
import com.ixratia.boss.entity.base.CommonItem;

import java.util.List;

public interface NewsRecommendView extends ListContract.ListView<List<CommonItem>> {
    void onShowResultCount(int count);
}
