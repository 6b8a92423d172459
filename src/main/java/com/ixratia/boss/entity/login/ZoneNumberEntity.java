/*
 * Holds a public code and country plus private id and area, with no methods.
 */
package com.ixratia.boss.entity.login;

public class ZoneNumberEntity {

    private int id;
    public String code;
    public String country;
    private String area;

}
