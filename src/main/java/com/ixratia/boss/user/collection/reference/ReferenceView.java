package com.ixratia.boss.user.collection.reference;

import com.ixratia.boss.base.list.fragment.ListContract;
import com.ixratia.boss.entity.reference.ReferenceFavoriteList;

import java.util.List;

/**
 * The favourite references list, which drops a row once the server has its favourite removed.
 */
public interface ReferenceView extends ListContract.ListView<List<ReferenceFavoriteList.ReferenceBean>> {
    void updateReferenceList(boolean deleted, ReferenceFavoriteList.ReferenceBean bean);
}
