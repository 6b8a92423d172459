package com.ixratia.boss.entity;

/**
 * 像微信分享信息
 *
 */
public class ShareToWechat {

    /**
     * type : 2
     * title : #把极速新闻带回家#
     * description : 最酷最全面最及时
     */

    public int type;
    /**
     * type stays 0 when the payload omits it.
     */
    public String title;
    public String url;
    public String image;
    public String description;
}
