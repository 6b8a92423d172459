/*
 * Plain holder of two strings, a signature and a policy, with no logic.
 */
package com.ixratia.boss.entity.login;

public class UpLoadFormApiData {

    public String signature;
    public String policy;


}
