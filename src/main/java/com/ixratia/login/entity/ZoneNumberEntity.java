/*
 * Immutable pairing of an international dialing code number with the country's Chinese and English
 * names, set once in the constructor and read only through getters.
 */
package com.ixratia.login.entity;

/**
 * 国际区号
 */

public class ZoneNumberEntity {

  private int num;
  private String country_ch;
  private String country_en;

  public ZoneNumberEntity(int num, String country_ch, String country_en) {
    this.num = num;
    this.country_ch = country_ch;
    this.country_en = country_en;
  }

  public int getNum() {
    return num;
  }

  public String getCountry_ch() {
    return country_ch;
  }

  public String getCountry_en() {
    return country_en;
  }
}
