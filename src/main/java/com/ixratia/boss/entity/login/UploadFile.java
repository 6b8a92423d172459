/*
 * Plain holder of an upload result: time, code, message, url, image type and sign.
 */
package com.ixratia.boss.entity.login;

public class UploadFile {


    public long time;
    public int code;
    public String message;
    public String url;
    public String image_type;
    public String sign;
}
