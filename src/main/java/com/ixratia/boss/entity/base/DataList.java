/*
 * Generic page of items with a total count, days left and user state.
 */
package com.ixratia.boss.entity.base;

import java.util.List;

public class DataList<E> {

    public List<E> items;
    public int total_items;
    public int day_left;
    public String user_state;
}
