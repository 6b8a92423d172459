/*
 * Holds only the integer score returned for a sign-in.
 */
package com.ixratia.boss.entity;

/**
 * Description: 签到获取积分结果
 */

public class UserSignResultInfo {
    public int score;
}
