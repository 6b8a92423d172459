/*
 * BaseBean response whose data field holds a single NewsUpdate.
 */
package com.ixratia.boss.entity;

import com.ixratia.boss.entity.login.BaseBean;

/**
 * @description news下快讯数据
 */

public class NewsFlashData extends BaseBean {
    public NewsUpdate data;
}
