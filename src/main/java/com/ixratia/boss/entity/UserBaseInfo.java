/*
 * Holds a user's profile and login token as a plain data object. Most profile data sits in public
 * fields, and each getter/setter pair hands back the stored value unchanged. Only the nickname
 * getter alters what it returns: a null or empty nickname is replaced by a default string
 * resource. Callers of getNickName therefore never get an empty name, even while the nickName
 * field itself is still empty.
 */
package com.ixratia.boss.entity;

import android.text.TextUtils;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;

public class UserBaseInfo {

    /**
     * Private unlike most fields, so it is read and written only through getKrtoken and
     * setKrtoken.
     */
    private String krtoken;

    private String id;
    public String krCode;

    public int bindType;

    public String nickName;
    public String faceUrl;
    public String sex;

    public String birth;
    public String job;
    public String briefIntro;
    public String industry;
    public String hasAuthor;
    public String title;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setBriefIntro(String briefIntro) {
        this.briefIntro = briefIntro;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKrtoken(String krtoken) {
        this.krtoken = krtoken;
    }

    public String getKrtoken() {
        return krtoken;
    }

    public String getNickName() {
        // TextUtils.isEmpty treats null and "" alike, so both yield the comment_name_default
        // resource string instead of the raw field.
        return TextUtils.isEmpty(nickName) ? AndroidUtils.getString(R.string.comment_name_default) : nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getBirth() {
        return birth;
    }

    public String getJob() {
        return job;
    }

    public String getBriefIntro() {
        return briefIntro;
    }

    public String getIndustry() {
        return industry;
    }

    public void setHasAuthor(String hasAuthor) {
        this.hasAuthor = hasAuthor;
    }

    public String getHasAuthor() {
        return hasAuthor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


}
