/*
 * Groups image, GIF and link strings with a title and a materiel name, all public and unchecked.
 */
package com.ixratia.boss.entity;

public class StartUp {

    public String gifUrl;
    public String title;
    public String adUrl;
    public String imgUrl;
    public String materielName;
    public String smallImgUrl;
}
