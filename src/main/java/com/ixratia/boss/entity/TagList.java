/*
 * Wraps one list of Tag objects in a field named tag, which stays null until set.
 */
package com.ixratia.boss.entity;

import java.util.List;

public class TagList {
    public List<Tag> tag;
}
