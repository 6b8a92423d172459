package com.ixratia.boss.entity;

import com.ixratia.login.entity.BaseBean;

/**
 * @description news下快讯数据
 */

public class NewsFlashData extends BaseBean {
    /**
     * data is a single NewsUpdate, unlike the list in NewsUpdateData.
     */
    public NewsUpdate data;
}
