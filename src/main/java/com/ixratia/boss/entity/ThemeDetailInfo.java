/*
 * Theme header data: image, title and description. getCover returns the image, or an empty string
 * when the image is null.
 */
package com.ixratia.boss.entity;

public class ThemeDetailInfo {

    /**
     * categoryImage : /Files/image/s2/870d5ed5ab340087c2b3e59aa8aed8e0.png
     * categoryTitle : 年会、工作法、创业教父
     * categoryDesc : ”罗辑思维“的互联网思维专辑
     */

    public String categoryImage;
    public String categoryTitle;
    public String categoryDesc;

    public String getCover() {
        return categoryImage == null ? "" : categoryImage;
    }

}
