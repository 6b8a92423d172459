/*
 * A tagged news item: id, title, summary, image, Author, column name, id and label colour, and a
 * list of tag strings.
 */
package com.ixratia.boss.entity;

import java.util.List;

public class NewsTag {
    public String slug;
    public Author author;
    public String column_name;
    public String updated_at;
    public String summary;
    public String title;
    public String column_id;
    public String column_label_bgcolor;
    public List<String> tags;
    public String published_at;
    public String img;
    public String id;
}
