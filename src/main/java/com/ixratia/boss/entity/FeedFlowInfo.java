/*
 * One feed item with a type, route, read and ad flags, a template type and material.
 */
package com.ixratia.boss.entity;

public class FeedFlowInfo {

    public String itemId;
    public boolean isAd = false;
    public int itemType;
    public String route;
    public boolean isRead;
    public String templateType;
    public TemplateMaterialInfo templateMaterial;

    /**
     * Never returns null: a missing material yields a new empty TemplateMaterialInfo, which is not
     * saved back.
     */
    public TemplateMaterialInfo getTemplateMaterial() {
        return templateMaterial == null ? new TemplateMaterialInfo() : templateMaterial;
    }
}
