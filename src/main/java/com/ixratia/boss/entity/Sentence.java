/*
 * Plain mutable holder of one dated entry's text fields, with numeric user and record identifiers
 * and no behaviour of its own.
 */
package com.ixratia.boss.entity;

public class Sentence {

    public String date;
    public String goods_name;
    public String tips;
    public String created_at;
    public String updated_at;
    public int user_id;
    public int user_id_edited;
    public int id;
    public int suitable;
    public String taboos;
    public String type;
    public String history_today;
}
