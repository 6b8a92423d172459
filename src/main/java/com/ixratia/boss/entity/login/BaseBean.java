/*
 * Serializable base holder of a numeric code and a message, extended here by UpLoadFormApi.
 */
package com.ixratia.boss.entity.login;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public int code;
    public String msg;

}
