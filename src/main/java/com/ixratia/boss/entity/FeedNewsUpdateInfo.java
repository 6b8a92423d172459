/*
 * Feed item whose material is a NewsUpdateInfo rather than a TemplateMaterialInfo.
 */
package com.ixratia.boss.entity;

public class FeedNewsUpdateInfo {
    public String itemId;
    public int itemType;
    public String route;
    public boolean isRead;
    public String templateType;
    public NewsUpdateInfo templateMaterial;

    /**
     * Never returns null: a missing material yields a new empty NewsUpdateInfo, which is not
     * stored.
     */
    public NewsUpdateInfo getTemplateMaterial() {
        return templateMaterial == null ? new NewsUpdateInfo() : templateMaterial;
    }
}
