/*
 * Tag with private name, cover and NewsProjectSubTag list; name and cover start empty.
 */
package com.ixratia.boss.entity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class NewsProjectTag {
    private String name = "";
    private String cover = "";
    private List<NewsProjectSubTag> sub_tags;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    /**
     * A null sub_tags is replaced by a stored empty list, so additions persist.
     */
    @NonNull
    public List<NewsProjectSubTag> getSubTags() {
        if (sub_tags == null) {
            sub_tags = new ArrayList<>();
        }
        return sub_tags;
    }

    /**
     * Reads sub_tags directly, so it prints null until getSubTags runs.
     */
    @Override
    public String toString() {
        return "NewsProjectTag{" +
                "name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", sub_tags=" + sub_tags +
                '}';
    }
}
