/*
 * Serializable base for stored entities, giving each an auto-incremented _id primary key.
 */
package com.ixratia.boss.entity;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

public class BaseOrm implements Serializable {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _id;
}
