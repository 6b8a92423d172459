package com.ixratia.boss.entity;

/**
 * 获取文章详情，返回的所属项目公司数据
 */
public class CompanyInfo {

    public String id;     //项目id
    public String name;   //项目名称
    public String logo;
    public String intro;  //描述 一句话
    public String route;  //route
    /**
     * hasRightCompany is an int flag, and no helper interprets it.
     */
    public int hasRightCompany;
    public String open_ct_url;      // 投资端打开公司的地址
    public String download_ct_url;  // 投资端未安装时的下载地址
}
