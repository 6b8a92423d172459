/*
 * Audio attached to an article; its string fields start as empty strings rather than null, and
 * getFileSize and getDuration choose among three size and length variants.
 */
package com.ixratia.boss.entity;

/**
 * 文章-音频详情
 */
public class AudioDetail {
    private int id;
    private String title = "";
    private String description = "";
    private String url = "";
    private String url_32 = "";
    private String url_64 = "";
    private int filesize_32;
    private int filesize_64;
    private int filesize;
    private int duration_32;
    private int duration_64;
    private int duration;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl32() {
        return url_32;
    }

    public String getUrl64() {
        return url_64;
    }

    /**
     * Picks the first nonzero of filesize_64, filesize_32 and filesize: with 0, 1200 and 900 it
     * returns 1200, and all zero gives 0.
     */
    public int getFileSize() {
        return filesize_64 == 0 ? (filesize_32 == 0 ? filesize : filesize_32) : filesize_64;
    }

    public int getDuration() {
        return duration_64 == 0 ? (duration_32 == 0 ? duration : duration_32) : duration_64;
    }
}
