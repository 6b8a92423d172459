/*
 * A single count field for a post's related company, read as institution_contact_total.
 */
package com.ixratia.boss.entity;

/**
 * Description: 公司评论数显示
 */
public class RelatedCompanyCounters {
    public int institution_contact_total;
}
