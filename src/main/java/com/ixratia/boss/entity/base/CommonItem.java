/*
 * Pairs an int type with an untyped object plus an extra tag; callers must cast object according
 * to type.
 */
package com.ixratia.boss.entity.base;

public class CommonItem {

    public CommonItem() {}

    public CommonItem(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int type;
    public Object object;
    public Object tag;
}
