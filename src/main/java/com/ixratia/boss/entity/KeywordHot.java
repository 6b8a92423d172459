/*
 * A hot search keyword: its name plus adUrl and materielName.
 */
package com.ixratia.boss.entity;

/**热门搜索关键字*/
public class KeywordHot {

    public String adUrl;

    public String materielName;

    public String name;
}
