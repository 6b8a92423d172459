/*
 * Extends the list view contract with the callback the presenter calls when deleting a favourite
 * fails.
 */
package com.ixratia.boss.module.tabMine.collection;

import com.ixratia.boss.base.list.fragment.ListContract;
import com.ixratia.boss.entity.CollectInfo;

import java.util.List;

interface CollectionView extends ListContract.ListView<List<CollectInfo.ItemList>> {
    void unFavoriteFailure();
}
