/*
 * Holds a sign and a timestamp, both as strings, with no logic.
 */
package com.ixratia.boss.entity;

/**
 * 安全验证信息
 */
public class Security {

	public String sign;

	public String timestamp;

}
