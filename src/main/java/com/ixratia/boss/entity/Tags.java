/*
 * Stores one tag through the litesuits ORM in a table named Tags, where the unique id column
 * allows one row per tag id, beside favourite and loading flags and descriptive strings.
 */
package com.ixratia.boss.entity;

import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;

@Table("Tags")
public class Tags extends BaseOrm {
    @Unique
    public int id;
    public boolean is_favorite;
    public String name;
    public String slug;
    public String description;
    public int level;
    public String cover;
    public boolean is_loading;
}
