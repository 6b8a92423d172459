/*
 * Describes the current user in private fields, exposing names, an email string, a rights flag and
 * nested institution and role objects. Most getters replace null with "" or a new default object;
 * getBp_recieve_email and RoleBean.getName do not, and can return null.
 */
package com.ixratia.boss.entity.reference;

import androidx.annotation.NonNull;

public class UserCurrent {

    private String family_name;

    @NonNull
    public String getFamilyName() {return family_name == null ? "" : family_name;}

    private String realname;

    @NonNull
    public String getRealname() {return realname == null ? "" : realname;}

    private String bp_recieve_email;

    public String getBp_recieve_email() {return bp_recieve_email;}

    private boolean has_tovc_rights;

    public boolean hasToVCRights() {return has_tovc_rights;}

    private InstitutionBean institution;

    /**
     * A missing institution yields a new InstitutionBean whose id is 0 and whose name is "".
     */
    @NonNull
    public InstitutionBean getInstitution() {return institution == null ? new InstitutionBean() : institution;}

    private RoleBean role;

    /**
     * A missing role yields a new RoleBean, whose getServer() then gives a new ServerBean, so
     * getRole().getServer().getName() returns "" when nothing was set.
     */
    @NonNull
    public RoleBean getRole() {return role == null ? new RoleBean() : role;}

    public static class RoleBean {

        private int id;
        private String name;
        private String description;
        private ServerBean server;
        private String available_domain_ids;
        private int user_id_server;

        public int getId() {return id;}

        public void setId(int id) {this.id = id;}

        public String getName() {return name;}

        public void setName(String name) {this.name = name;}

        @NonNull
        public ServerBean getServer() {return server == null ? new ServerBean() : server;}

        public static class ServerBean {

            private int id;
            private String name;
            private String wechat;
            private String avatar_url;
            private String tovc_analyst_intro;

            public int getId() {return id;}

            @NonNull
            public String getName() {return name == null ? "" : name;}

            @NonNull
            public String getWechat() {return wechat == null ? "" : wechat;}

            @NonNull
            public String getAvatar() {return avatar_url == null ? "" : avatar_url;}
        }
    }

    public static class InstitutionBean {

        private int id;
        /**
         * Starts as "" so a default-built bean already has a usable name; getName still maps a
         * stored null to "".
         */
        private String name = "";

        public int getId() {return id;}

        @NonNull
        public String getName() {return name == null ? "" : name;}
    }

    /**
     * These fields and CountersBean are stored without getters, so this class exposes none of
     * them.
     */
    private int id;

    private String nickname;
    private int comment_forbidden;
    private CountersBean counters;
    private int institution_id;
    private String name;
    private String avatar_url;
    private int role_id;
    private String introduction;
    private Object last_posts_ids;

    public static class CountersBean {

        private int post_pv;
        private int post_create;
        private int post_favorite;
        private int post_comment;
    }
}
