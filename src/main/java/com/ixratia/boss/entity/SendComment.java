/*
 * A comment record after sending: state, target type and id, author ids, content, flags and
 * timestamps. The nested User holds only id, name and avatar; because it is static, it can be
 * built without an outer SendComment.
 */
package com.ixratia.boss.entity;

public class SendComment {

    /**
     * state : published
     * commentable_type : Post
     * user_id_edited : 0
     * ancestry : null
     * content : 支持
     * is_excellent : 0
     */

    public String id;
    public String state;
    public String commentable_type;
    public int user_id;
    public int user_id_edited;
    public int ancestry;
    public String commentable_id;
    public String content;
    public int is_excellent;
    public String created_at;
    public String updated_at;
    public SendComment.User user;
    public int is_long; //长评字段

    public static class User {

        public int id;
        public String name;
        public String avatar_url;
    }
}
