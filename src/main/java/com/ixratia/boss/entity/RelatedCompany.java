/*
 * Company profile with mostly string fields: names, logo, intro, story, three address lines,
 * weixin and weibo accounts, app and web links, and status, industry and start date kept as text.
 * Only id and faId are numbers.
 */
package com.ixratia.boss.entity;

/**
 * @description 相关公司信息
 */

public class RelatedCompany {
    public String status;
    public String iphoneAppstoreLink;
    public String address2;
    public String story;
    public String companyType;
    public String name;
    public String pcLink;
    public String website;
    public String ipadAppstoreLink;
    public String managerId;
    public String weixin;
    public String intro;
    public String address3;
    public String brief;
    public String logo;
    public String weibo;
    public String fullName;
    public int id;
    public int faId;

    public String address1;
    public String operationStatus;
    public String startDate;
    public String webLink;
    public String androidLink;
    public String industry;
    public String pictures;
}
