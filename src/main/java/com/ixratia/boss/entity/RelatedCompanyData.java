/*
 * Company data linked to an article: the RelatedCompany, tags, team tags, statistics, funds,
 * theme, the flags followed, editable, isLikes and isSubmitter, and name-change interval and
 * freeze day counts.
 */
package com.ixratia.boss.entity;

import java.util.List;

public class RelatedCompanyData {
    public List<Tag> teamTags;
    public int companyNameCanModifyIntervalDays;
    public boolean isLikes;
    public boolean isSubmitter;
    public Statistic statistics;
    public Fund funds;
    public boolean followed;
    public boolean editable;
    public Theme theme;
    public int companyNameModifyFreezeDays;
    public List<Tag> tags;
    public RelatedCompany company;
}
