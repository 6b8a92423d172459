/*
 * Calendar detail entry with day text fields, position and user ids, and like and dislike counts
 * with their flags.
 */
package com.ixratia.boss.entity;

/**
 * @description 日历-详情
 */

public class Almanac {
    public int id;
    public String date, week, suitable, taboos, lunarYear, solarYear, history_today, tips;
    public int position, user_id, user_id_edited, day, like_count, dislike_count;
    public boolean is_dislike, is_like;
    public String created_at, updated_at;
}
