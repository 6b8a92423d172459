/*
 * Persistent record of one audio download, stored by the ORM as a row of the AudioInfo table. It
 * is also Serializable, so the whole record can be passed between components. Accessors read and
 * write the fields directly without checks, so the download code that sets the status, progress
 * and file path is what keeps them consistent.
 */
package com.ixratia.boss.entity;

import com.ixratia.db.OrmEntity;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * A downloaded or downloading audio, kept in the database under the audio's id. Status follows
 * the download record: 104 downloading, 105 complete, 106 paused, 107 canceled, 108 failed.
 */
@Table("AudioInfo")
public class AudioInfo extends OrmEntity implements Serializable {

    /**
     * The id is assigned by the code, not by the database, so setId must be called with the
     * audio's id before the row is saved; that is how a lookup by audio id finds it.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private int id;
    private String url;
    private String audioTitle;
    private String cover;
    private int articleId;
    private String articleTitle;
    /**
     * Duration, progress and capacity are stored as given; nothing here relates progress to
     * capacity or limits it to a range.
     */
    private int duration;
    private int status;
    /**
     * Path as set by the writer of the record; the field alone does not show that the file exists.
     */
    private String filePath;
    private int progress;
    /**
     * downloadPerSize is text, not a number, so it can't be summed or compared without parsing.
     */
    private String downloadPerSize;
    private long capacity;
    /**
     * startTime and finishTime are plain longs that stay 0 until they are set; nothing here checks
     * their order.
     */
    private long startTime;
    private long finishTime;
    /** Set by the lists while this audio is the one playing. */
    private boolean playing;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDownloadPerSize() {
        return downloadPerSize;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }

    public long getCapacity() {
        return capacity;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
