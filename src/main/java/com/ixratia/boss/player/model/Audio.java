/*
 * Holds one playable item: its display data, the article it belongs to, whether it was downloaded,
 * and two addresses, url for playback and rawUrl for the source. It crosses component boundaries
 * as a Parcelable, writing and reading its ten fields in one fixed order.
 */
package com.ixratia.boss.player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Audio implements Parcelable {

  /**
   * The eight-argument constructor sets this to 0.
   */
  private int id;
  /**
   * 封面
   */
  private String cover;

  /**
   * 标题
   */
  private String title;
  /**
   * 艺术家
   */
  private String artist;
  /**
   * 播放地址
   */
  private String url;

  /**
   * 文章id
   */
  private int articleId;
  /**
   * 文章标题
   */
  private String articleTitle;
  private int duration; // 时长
  /** 是否下载 */
  private boolean isDownload;
  /** 原始地址, 如果没下载, rawUrl和url一致 */
  private String rawUrl;

  /**
   * Used together with the setters, as the player screen does; setRawUrl is the only way to set
   * rawUrl, since neither full constructor takes it.
   */
  public Audio() {

  }

  /**
   * @param cover 封面
   * @param title 标题
   * @param artist 艺术家
   * @param url 播放地址
   * @param articleId 文章id
   * @param articleTitle 文章标题
   */
  public Audio(String cover, String title, String artist, String url, int articleId, String articleTitle, int duration, boolean isDownload) {
    this(0, cover, title, artist, url, articleId, articleTitle, duration, isDownload);
  }
  /**
   * @param cover 封面
   * @param title 标题
   * @param artist 艺术家
   * @param url 播放地址
   * @param articleId 文章id
   * @param articleTitle 文章标题
   * @param id 唯一id
   */
  public Audio(int id, String cover, String title, String artist, String url, int articleId, String articleTitle, int duration, boolean isDownload) {
    // rawUrl is not assigned here, so it stays null until setRawUrl is called.
    this.id = id;
    this.cover = cover;
    this.title = title;
    this.artist = artist;
    this.url = url;
    this.articleId = articleId;
    this.articleTitle = articleTitle;
    this.duration = duration;
    this.isDownload = isDownload;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getCover() {
    return cover;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getArtist() {
    return artist;
  }

  public void setArtist(String artist) {
    this.artist = artist;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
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

  /**
   * The player screen sets this to true only when url holds the path of an existing downloaded
   * file.
   */
  public boolean isDownload() {
    return isDownload;
  }

  public void setDownload(boolean download) {
    isDownload = download;
  }

  public String getRawUrl() {
    return rawUrl;
  }

  public void setRawUrl(String rawUrl) {
    this.rawUrl = rawUrl;
  }

  /**
   * Includes all ten fields in declaration order.
   */
  @Override public String toString() {
    return "Audio{" + "id=" + id + ", cover='" + cover + '\'' + ", title='" + title + '\'' + ", artist='" + artist + '\'' + ", url='" + url + '\'' + ", articleId=" + articleId + ", articleTitle='" + articleTitle + '\'' + ", duration=" + duration + ", isDownload=" + isDownload
        + ", rawUrl='" + rawUrl + '\'' + '}';
  }

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Parcel data is read back by position, so the field order here must match the Parcel
   * constructor exactly; a new field has to go in the same place in both methods.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeString(this.cover);
    dest.writeString(this.title);
    dest.writeString(this.artist);
    dest.writeString(this.url);
    dest.writeInt(this.articleId);
    dest.writeString(this.articleTitle);
    dest.writeInt(this.duration);
    // The boolean is written as a single byte, 1 or 0, and read back as true for any nonzero
    // value.
    dest.writeByte(this.isDownload ? (byte) 1 : (byte) 0);
    dest.writeString(this.rawUrl);
  }

  /**
   * Reads the fields in writeToParcel's order; it is protected, so other code rebuilds instances
   * from a Parcel through CREATOR.
   */
  protected Audio(Parcel in) {
    this.id = in.readInt();
    this.cover = in.readString();
    this.title = in.readString();
    this.artist = in.readString();
    this.url = in.readString();
    this.articleId = in.readInt();
    this.articleTitle = in.readString();
    this.duration = in.readInt();
    this.isDownload = in.readByte() != 0;
    this.rawUrl = in.readString();
  }

  /**
   * Parcelable requires this field for unparceling; newArray returns an array of nulls of the
   * requested size.
   */
  public static final Creator<Audio> CREATOR = new Creator<Audio>() {
    @Override public Audio createFromParcel(Parcel source) {
      return new Audio(source);
    }

    @Override public Audio[] newArray(int size) {
      return new Audio[size];
    }
  };
}
