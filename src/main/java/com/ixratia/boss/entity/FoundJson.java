/*
 * Response wrapper extending BaseBean whose data field holds a FoundData.
 */
package com.ixratia.boss.entity;

import com.ixratia.boss.entity.login.BaseBean;

public class FoundJson extends BaseBean {

    public FoundData data;
}
