/*
 * Holds summary counts and a company name read through getters, plus a lastDays value that, alone
 * among its fields, can also be set afterwards.
 */
package com.ixratia.boss.entity.reference;

import androidx.annotation.NonNull;

public class ReferenceNotice {

    private int contact_num;
    private int published_post_tovc_total;
    private String hotest_company_name;
    private int hotest_company_id;

    private int lastDays;

    public int getContactNum() {return contact_num;}

    public int getPublishedPostTovcTotal() {return published_post_tovc_total;}

    /**
     * Null maps to "" so the name can be shown directly.
     */
    @NonNull
    public String getHotestCompanyName() {return hotest_company_name == null ? "" : hotest_company_name;}

    public int getLastDays() {return lastDays;}

    public void setLastDays(int lastDays) {this.lastDays = lastDays;}
}
