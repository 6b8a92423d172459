/*
 * Groups one WebApp per page kind plus a date string.
 */
package com.ixratia.boss.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Description: Web app wrapper
 */
public class WebAppWrapper {
    public WebApp monographic;
    public WebApp project;
    /**
     * Gson maps the JSON key class here, since class is a Java keyword.
     */
    @SerializedName("class")
    public WebApp column;
    public WebApp article;
    public WebApp article8;
    public String date;
}
