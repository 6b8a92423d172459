/*
 * Device brand names kept as string constants.
 */
package com.ixratia.boss.push.vendor;

public class ManufacturerNames {
    public static final String BRAND_HUAWEI = "Huawei";
    public static final String BRAND_XIAOMI = "Xiaomi";
    public static final String BRAND_OPPO = "OPPO";
    public static final String BRAND_VIVO = "vivo";
    public static final String BRAND_LG = "LG";
    public static final String BRAND_LETV = "Letv";
    public static final String BRAND_YULONG = "YuLong";

    /**
     * Casing differs between entries, such as lowercase vivo and samsung against uppercase LENOVO,
     * so an exact comparison must use this casing.
     */
    public static final String BRAND_SAMSUNG = "samsung";
    public static final String BRAND_LENOVO = "LENOVO";
    public static final String BRAND_SONY = "Sony";
    public static final String BRAND_ZTE = "ZTE";
}
