/*
 * Plain holder of four string fields: id, name, logo and slogan.
 */
package com.ixratia.boss.entity;

/**
 * 获取文章详情，返回的风险投资机构数据
 */
public class CompanyContactInfo {

    public String id;
    public String name;
    public String logo;
    public String slogan;
}
