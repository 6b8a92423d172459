/*
 * One page of found-list items with a paging callback and next-page flag; the getters replace a
 * null list or template with a new empty one.
 */
package com.ixratia.boss.entity.found;

import com.ixratia.boss.entity.TemplateMaterialInfo;

import java.util.ArrayList;
import java.util.List;

public class FoundInfo {

    public int hasNextPage;
    public String pageCallback;
    public List<FoundListInfo> themeList;

    public List<FoundListInfo> getFoundList() {
        return themeList == null ? new ArrayList<FoundListInfo>() : themeList;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing FoundInfo.
     */
    public class FoundListInfo {
        public long itemId;
        public int itemType;
        public TemplateMaterialInfo templateMaterial;
        public String route;

        public TemplateMaterialInfo getTemplateMaterial() {
            return templateMaterial == null ? new TemplateMaterialInfo() : templateMaterial;
        }
    }
}
