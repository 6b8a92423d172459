/*
 * Adds a data payload of signature and policy to the inherited code and message.
 */
package com.ixratia.boss.entity.login;

public class UpLoadFormApi extends BaseBean {

    public UpLoadFormApiData data;
}
