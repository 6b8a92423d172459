/*
 * Stores one writer through the litesuits ORM in the TopWriters table, unique by id, holding a
 * Role, name, avatar URL, introduction and a list of Post objects.
 */
package com.ixratia.boss.entity;

import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;

import java.util.List;

@Table("TopWriters")
public class TopWriters extends BaseOrm {

    public String tags;
    public Role role;
    public String name;
    public String avatar_url;
    @Unique
    public int id;
    public String introduction;
    public String slug;
    public List<Post> posts;

}
