/*
 * Share data held in two private strings that start empty; the getters turn null into an empty
 * string.
 */
package com.ixratia.boss.entity;

public class Share {

    @Deprecated
    private String id = "";
    private String share_url = "";

    public String getId() {
        return id == null ? "" : id;
    }

    public String getShareUrl() {
        return share_url == null ? "" : share_url;
    }
}
