/*
 * Status flag with request URL, platformType and QR page and image URLs.
 */
package com.ixratia.boss.entity;

public class Reward {
	public boolean status;
	public String requestUrl;
	public String platformType;
	public String QRPageUrl;
	public String QRImgUrl;
}
