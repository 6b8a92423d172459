package com.ixratia.boss.entity;

import java.util.List;

/**
 * 专栏
 */
public class MonographicEntity {

    /**
     * id : 62419
     * title : 新闻标题
     * type : news // news：新闻，message：快讯 ...等各种频道
     * column_id : 0 // 0 没有专栏 >0 有专栏
     * column_name : ""
     * entity_id : 0//type=special 的时候为专栏的id
     * entity_type : ""//type=special 的时候为背景主题
     * published_at : "2019/06/11"
     */

    public String id;
    public String title;
    public String type;
    /**
     * Compare vtype as the text "1" for video; it is a String, not an int.
     */
    public String vtype; //1 视频  0 非视频
    public String cover;
    /**
     * Kept as a String; "0" means no column, so compare text rather than parse.
     */
    public String column_id;
    public String column_name;
    public String entity_id;
    public String entity_type;
    public String published_at;
    public EntryTemplateInfo template_info;

    public static class EntryTemplateInfo {

        /**
         * template_type : 0 //职业  1 公司 ,模版不同只需要判断 template_type
         * template_title_isSame: true,
         * template_title : ""
         * template_cover : [] //封面图 >=2 : 多图布局，1: logo 图 >3 在取前面 3，=2 取前面两张，=1取 logo
         *
         */

        public String template_type;
        /**
         * A JSON boolean; false when absent.
         */
        public boolean template_title_isSame;
        public String template_title;
        public List<String> template_cover;
    }


}
