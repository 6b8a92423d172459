/*
 * Plain holder that pairs a boolean status with a string id.
 */
package com.ixratia.boss.entity.login;

public class Status {
    public boolean status;
    public String id;
}
