/*
 * Holds a page of reference records, each with a post id, a day count and a nested PostBean
 * carrying CompanyBean and UserBean details in private fields. Getters give "" for null strings
 * and new default objects for null children, so getItems(), getPost(), getCompanyInfo() and
 * getLogo() can be chained without null checks. Unlike the favourite list, post_id is stored as a
 * String and returned as is when present.
 */
package com.ixratia.boss.entity.reference;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ReferenceList {

    private int limit;
    private int total_items;
    private int total_pages;
    private int first;
    private int last;
    private int before;
    private int current;
    private int next;
    private List<ReferenceBean> items;

    /**
     * Returns a new empty ArrayList on every call while items is null, so additions to it are not
     * stored here; otherwise the stored list itself comes back.
     */
    @NonNull
    public List<ReferenceBean> getItems() {return items == null ? new ArrayList<>() : items;}

    public static class ReferenceBean {

        private int id;
        private String post_id;
        private int secret_days_num;
        private String state;
        private String published_at;
        private String created_at;
        private String updated_at;
        private Object bp;
        private String content;
        private int user_id;
        private int user_id_edited;
        private PostBean post;

        /**
         * Turns the int id into text; an id that was never set reads as "0".
         */
        @NonNull
        public String getId() {return String.valueOf(id);}

        /**
         * Returns the stored text or "" when absent; no number conversion happens because post_id
         * is already a String.
         */
        @NonNull
        public String getPostId() {return post_id == null ? "" : post_id;}

        @NonNull
        public String getPublishedAt() {return published_at == null ? "" : published_at;}

        /**
         * Returns the raw count, 0 when unset, with no range enforced.
         */
        public int getSecretDaysNum() {return secret_days_num;}

        /**
         * Builds a new PostBean on each call while post is null, so changes made to the returned
         * object are lost.
         */
        @NonNull
        public PostBean getPost() {return post == null ? new PostBean() : post;}

        public static class PostBean {

            private int id;
            private String title;
            private String cover;
            private String summary;
            private Object published_at;
            private int total_words;
            private String extra;
            private Object cover_mobile;
            private String related_post_ids;
            private int related_company_id;
            private String related_company_name;
            private String related_company_type;
            private String extraction_tags;
            private int close_comment;
            private String catch_title;
            private int user_id;
            private int column_id;
            private String created_at;
            private String updated_at;
            private int monographic_id;
            private UserBean user;
            private CompanyBean company_info;
            private Object related_posts;
            private Object counters;
            private Object title_mobile;

            @NonNull
            public String getCover() {return cover == null ? "" : cover;}

            @NonNull
            public String getTitle() {return title == null ? "" : title;}

            /**
             * Falls back to a new CompanyBean whose logo, name, fund status and brief getters then
             * each return "".
             */
            @NonNull
            public CompanyBean getCompanyInfo() {return company_info == null ? new CompanyBean() : company_info;}

            public static class CompanyBean {

                private int crmid;
                private String name;
                private String brief;
                private String fund_status;
                private String logo;
                private int has_bp;
                private String industry;
                private CompanyMemberBean company_member;

                @NonNull
                public String getLogo() {return logo == null ? "" : logo;}

                @NonNull
                public String getName() {return name == null ? "" : name;}

                @NonNull
                public String getFundStatus() {return fund_status == null ? "" : fund_status;}

                @NonNull
                public String getBrief() {return brief == null ? "" : brief;}

                /**
                 * Member details are stored without getters, so nothing here exposes them.
                 */
                public static class CompanyMemberBean {

                    private int cid;
                    private String name;
                    private String position;
                    private int is_valid;
                }
            }

            /**
             * Holds many user fields, but only the id is readable, and PostBean has no getter that
             * returns this object.
             */
            public static class UserBean {

                private int id;
                private String slug;
                private String name;
                private String realname;
                private String nickname;
                private String password;
                private String phone;
                private String email;
                private Object bp_recieve_email;
                private String avatar_url;
                private int institution_id;
                private int role_id;
                private int login_count;
                private String last_login_at;
                private String last_login_ip;
                private String created_at;
                private String updated_at;
                private String introduction;
                private int comment_forbidden;
                private Object has_tovc_rights;
                private Object wechat;
                private String authentication_token;
                private int token_expires_at;
                private String refresh_token;
                private int version;
                private Object counters;
                private String crm_email;
                private Object last_posts_ids;
                private int old_id;
                private Object tovc_analyst_intro;
                private Object tovc_avatar_url;
                private int user_id_edited;
                private int user_id_edited_old;
                private int user_id_old;

                public int getId() {return id;}

            }
        }
    }
}
