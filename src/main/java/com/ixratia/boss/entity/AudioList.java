/*
 * Wraps a list of AudioInfo; getItems returns a new empty list, not stored, when items is null.
 */
package com.ixratia.boss.entity;

import java.util.ArrayList;
import java.util.List;

public class AudioList {

    private List<AudioInfo> items;

    public List<AudioInfo> getItems() {
        return items == null ? new ArrayList<AudioInfo>() : items;
    }

    public void setItems(List<AudioInfo> items) {
        this.items = items;
    }
}
