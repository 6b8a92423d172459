/*
 * Wraps a single access token string in one public field.
 */
package com.ixratia.boss.entity;

public class AccessToken{
    public String accessToken;
}
