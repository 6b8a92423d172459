/*
 * A name and cover pair, both empty by default; toString prints both in single quotes.
 */
package com.ixratia.boss.entity;

public class NewsProjectSubTag {
    public String name = "";
    public String cover = "";

    @Override
    public String toString() {
        return "NewsProjectSubTag{" +
                "name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                '}';
    }
}
