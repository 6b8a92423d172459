package com.ixratia.boss.entity;

/**
 * A banner of the subscriptions page: its picture and where it leads, an article (id and type),
 * a paid column (column_id) or a web page (url).
 */
public class Banner {
    private int id;
    private String type;
    private int column_id;
    private String url;
    private String img;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getColumnID() {
        return column_id;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
