/*
 * Share payload: a title, url and text, plus an image given as a Bitmap with its size, a local
 * file path or a network logo url, and an int share type. The constructors set different subsets,
 * and the set methods return this so calls can be chained. share_type, bitmapW and bitmapH are set
 * only by direct field access.
 */
package com.ixratia.login.entity;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * 分享的bean
 */
public class ShareInfo {
  public String title; // url 标题
  public String url; // url 的网址
  public String text; // 分享文本
  public int share_type; // 分享类型
  public Bitmap bitmap; // 本地文件
  public int bitmapW; // 本地图片宽度
  public int bitmapH; // 本地图片高度
  public String bitmapLocalPath; // 图片本地路径
  public String logoUrl; // 图片网络路径

  public ShareInfo() {
  }

  public ShareInfo(String title, String url, String text, Bitmap bitmap) {
    this.title = title;
    this.url = url;
    this.text = text;
    this.bitmap = bitmap;
  }

  public ShareInfo(String title, String url, String text, String bitmapLocalPath) {
    this.title = title;
    this.url = url;
    this.text = text;
    this.bitmapLocalPath = bitmapLocalPath;
  }

  public ShareInfo(String title, String url, String text, String bitmapLocalPath, String logoUrl) {
    this.title = title;
    this.url = url;
    // Only this constructor falls back when text is missing: with text null or "" the shared text
    // becomes the url itself, while the other constructors store text as given.
    if (TextUtils.isEmpty(text)) {
      this.text = url; // 分享文本
    } else {
      this.text = text;
    }
    this.bitmapLocalPath = bitmapLocalPath;
    this.logoUrl = logoUrl;
  }

  public ShareInfo(String title, String url, String text) {
    this.title = title;
    this.url = url;
    this.text = text;
  }

  public ShareInfo setTitle(String title) {
    this.title = title;
    return this;
  }

  public ShareInfo setUrl(String url) {
    this.url = url;
    return this;
  }

  public ShareInfo setText(String text) {
    this.text = text;
    return this;
  }

  public ShareInfo setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    return this;
  }

  public ShareInfo setBitmapLocalPath(String bitmapLocalPath) {
    this.bitmapLocalPath = bitmapLocalPath;
    return this;
  }

  public String getLogoUrl() {
    return logoUrl;
  }

  public ShareInfo setLogoUrl(String logoUrl) {
    this.logoUrl = logoUrl;
    return this;
  }
}
