/*
 * A user account record: ids, contact details, login history, tokens and profile fields. name is
 * private, so reads go through getName.
 */
package com.ixratia.boss.entity;

import android.text.TextUtils;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;

public class User {
    public int id;
    public int version;
    private String name;
    public String email;
    public String crm_email;
    public String phone;
    public String realname;
    public int role_id;
    public String refresh_token;
    public long token_expires_at;
    public String authentication_token;
    public String created_at;
    public String updated_at;
    public String last_login_ip;
    public String last_login_at;
    public String nickname;
    public int comment_forbidden;
    public int login_count;
    public String introduction;
    public String avatar_url;
    public String slug;
    public String password;
    public String counters;

    /**
     * Returns the comment_name_default string resource when name is null or empty, so callers get
     * displayable text.
     */
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            return AndroidUtils.getString(R.string.comment_name_default);
        } else {
            return name;
        }
    }
}
