/*
 * A single daily word entry with text, background image, route and the current time as a long and
 * as a formatted string.
 */
package com.ixratia.boss.entity;

public class DailyWordInfo {


	public String column;
	public String id;
	public String title;
	public String content;
	public String backgroundUrl;
	public String route;  //一词详情的跳转路由
	public long currentTime;
	public String currentTimeFormat;


}
