/*
 * Stored in the InvestorFollowedIndustry table, one row per unique id, each pairing a value with
 * its desc text.
 */
package com.ixratia.boss.entity;

import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;

/**
 * 投资方对应的关注项目领域
 */
@Table("InvestorFollowedIndustry")
public class InvestorFollowedIndustry extends BaseOrm {
    @Unique
    public int id;
    public String value;
    public String desc;
}
