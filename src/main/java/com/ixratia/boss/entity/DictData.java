/*
 * Pairs a Dict payload with an integer version number.
 */
package com.ixratia.boss.entity;

/**
 * 投资人认证相关字典数据
 */

public class DictData {

    public Dict dict;
    public int version;
}
