/*
 * Pairs a long time value with a NewsUpdate list that starts empty.
 */
package com.ixratia.boss.entity;

import java.util.ArrayList;
import java.util.List;

public class NewsUpdateTime {
    public long time;
    public List<NewsUpdate> list = new ArrayList<>();
}
