package com.ixratia.boss.entity;

/**
 * Description: Web package of app
 */
public class WebApp {
    /**
     * Describes one web package; every field is a plain string with no default.
     */
    public String name;
    public String file;
    public String url;
    public String version;
}
