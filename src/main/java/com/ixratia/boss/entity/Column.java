package com.ixratia.boss.entity;

/**
 * 栏目: the column an article belongs to.
 */
public class Column {
    public String name;
}
