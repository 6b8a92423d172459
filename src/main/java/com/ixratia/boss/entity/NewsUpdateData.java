/*
 * BaseBean response whose data field holds a NewsUpdateList page.
 */
package com.ixratia.boss.entity;

import com.ixratia.boss.entity.login.BaseBean;

/**
 * @description news下快讯数据
 */

public class NewsUpdateData extends BaseBean {

    public NewsUpdateList data;

}
