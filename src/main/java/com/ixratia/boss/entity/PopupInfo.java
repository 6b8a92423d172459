/*
 * A startup popup entry with its type, route and popup material; the inner PopupInfoList wraps a
 * list of these entries.
 */
package com.ixratia.boss.entity;

import java.util.List;

/**
 * 启动弹窗信息
 *
 */
public class PopupInfo {

    /**
     * popupType : url
     */

    public String popupType;
    public String route;
    public PopupDetailInfo popupMaterial;

    public class PopupInfoList{
        public List<PopupInfo> popupList;
    }
}
