/*
 * A selectable custom column, keyed by stationId, with a name, nickname, selection flag and list
 * address. It is Serializable, so it can be stored or passed whole.
 */
package com.ixratia.boss.entity;

import java.io.Serializable;

/**
 * Description: 定制栏目
 */

public class StationInfo implements Serializable {


    public String stationName; // 栏目名字
    public String stationId; // 栏目ID
    public String stationNick; // 缩写
    public boolean isSelected; // 是否选择
    public String homeCallback; // 栏目接口地址


    public StationInfo(String stationName) {
        this.stationName = stationName;
    }

    public StationInfo(String stationName, String stationId) {
        this.stationName = stationName;
        this.stationId = stationId;
    }

    /**
     * Matches on stationId alone and ignores name and selection state; a null argument gives
     * false.
     */
    public boolean equals(StationInfo stationInfo) {
        return stationInfo != null && stationId.equals(stationInfo.stationId);
    }
}
