/*
 * Full post record with text, cover, author and counters, plus related company data such as
 * counters, dynamics, contact person and contact records. Every field is public except goods_id,
 * which is read only through getGoodsId.
 */
package com.ixratia.boss.entity;

import java.util.List;

public class Post {
    public int id;
    public int column_id;
    public String user_id;
    public String title;
    public String title_mobile;
    public String created_at;
    public String updated_at;
    public String published_at;
    public String summary;
    public String content;
    public String close_comment;
    public int total_words;
    public String cover;
    public String cover_mobile;
    public Counter counters;
    public AuthorDetail user;

    public RelatedCompanyCounters related_company_counters;// 公司评论数及其他信息
    public List<CompanyDbCounter> company_db_counters;//公司动态信息
    public CompanyMember company_contact_info;  //公司联系人信息
    public List<Counter> db_counters;
    public String related_posts;
    public String related_post_ids;  //关联文章id
    public String related_company_id;// 公司id
    public String related_company_type;//公司type
    public String related_company_name;//公司名称
    public List<CompanyContactRecords> company_contact_records;
    public String extraction_tags;
    /**
     * Being private with no setter, this field stays 0 unless it is set from inside the class or
     * by reflection.
     */
    private int goods_id;  //商品id
    public String catch_title;
    public String source_type;
    public String source_urls;
    public String monographic_id;// 用户专栏id
    public String open_ct_url;//  公司打开投资ct跳转地址 and  点赞投资
    public String download_ct_url; // 公司点赞投资 下载ct文件跳转地址

    public int getGoodsId() {
        return goods_id;
    }
}
