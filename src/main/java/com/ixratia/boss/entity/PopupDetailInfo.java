package com.ixratia.boss.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 启动弹窗信息
 *
 */
public class PopupDetailInfo implements Serializable {

    /**
     * title : 签到
     * content : 签到
     * route : kr36://app/me
     * popupId : 2
     * column : me_popup
     */

    public String title;
    public String content;
    public String url;
    public String image;
    public String route;
    /**
     * A String here, although the sample key reads popupId.
     */
    public String id;
    public String column;
    public String backgroundUrl;                // 背景图片链接
    public long currentTime;                  // 时间戳
    public String currentTimeFormat;

    // 以下为签到弹窗使用
    public int continueDay;                     // 连续签到天数
    public int hasSignToday = 0;                    // 是否完成今日签到，1 完成  0 未完成

    /**
     * For Java serialization of this object, the list and its elements must also be serializable.
     */
    public List<UserSignDetailInfo.ContinueSignInfo> continueList;

}
