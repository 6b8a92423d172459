/*
 * Monographic record stored in the Monographics table, unique by id, with text, image, ad and date
 * fields and its Column.
 */
package com.ixratia.boss.entity;

import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;

/**
 * @description 专辑
 */
@Table("Monographics")
public class Monographic extends BaseOrm {
    @Unique
    public int id;
    public int user_id;
    public String title, type, summary, cover, imgUrl, adUrl, finished_at, created_at, updated_at, published_at;
    public Column column;
}
