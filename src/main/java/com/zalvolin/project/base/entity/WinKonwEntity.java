/*
 * Latest revealed period; the countdown flag, time and message are all strings with no unit
 * stated.
 */
package com.zalvolin.project.base.entity;

/**
 * 最新揭晓的一期
 */
public class WinKonwEntity {
	public String id;
	public String good_header;
	public String status;
	public String is_show_daojishi;
	public String daojishi_time;
	public String daojishi_message;
	public String nick_name;
}
