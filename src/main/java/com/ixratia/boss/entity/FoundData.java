/*
 * Groups four lists, columns, monographics, top news and top writers, into one Serializable
 * object.
 */
package com.ixratia.boss.entity;

import java.io.Serializable;
import java.util.List;

public class FoundData implements Serializable {

    public List<Columns> columns;
    public List<Monographic> monographics;
    public List<TopNews> topNews;
    public List<TopWriters> topWriters;

    /**
     * The no-argument constructor leaves all four lists null.
     */
    public FoundData() {

    }

    /**
     * Stores the given list references as passed, without copying them.
     */
    public FoundData(List<Columns> columns, List<Monographic> monographics, List<TopNews> topNews,
                     List<TopWriters> topWriters) {
        this.columns = columns;
        this.monographics = monographics;
        this.topNews = topNews;
        this.topWriters = topWriters;

    }
}
