/*
 * Generic response envelope: status code, message, typed payload and timestamp string.
 */
package com.ixratia.boss.entity.base;

/**
 * Description:  Response.
 */
public class ApiResponse<T> {

    public int code;
    public String msg;
    public T data;
    public String timestamp_rt;

    /**
     * @return No data !!!
     */
    public static <T> ApiResponse<T> empty() {
        // All fields stay at their defaults: code 0, with msg and data null.
        return new ApiResponse<>();
    }
}
