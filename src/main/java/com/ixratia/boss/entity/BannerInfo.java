/*
 * Banner item with a type, route, item id and private template material.
 */
package com.ixratia.boss.entity;

public class BannerInfo {

    public int itemType;
    public String route;
    public String itemId;

    private TemplateMaterialInfo templateMaterial;

    /**
     * Never returns null: a missing templateMaterial yields a fresh empty TemplateMaterialInfo,
     * which is not stored back.
     */
    public TemplateMaterialInfo getTemplateMaterial() {
        return templateMaterial == null ? new TemplateMaterialInfo() : templateMaterial;
    }
}
