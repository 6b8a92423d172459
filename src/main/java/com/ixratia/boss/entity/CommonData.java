/*
 * Holds an entity reference with a type, id, URL, name and column id.
 */
package com.ixratia.boss.entity;

public class CommonData {
    public String entity_type;
    public String entity_id;
    public String url;
    public String name;
    public int column_id;

    /**
     * Prints every field; column_id is quoted like the strings even though it is an int.
     */
    @Override
    public String toString() {
        return "CommonData{entity_type='" + entity_type + '\'' +
                ", entity_id='" + entity_id + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", column_id='" + column_id + '\'' +
                '}';
    }
}
