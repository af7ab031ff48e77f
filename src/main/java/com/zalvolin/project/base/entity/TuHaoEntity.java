/*
 * Ranking entry for one user, private fields behind plain getters and setters; get_money is kept
 * as a string, so any arithmetic on it needs parsing first.
 */
package com.zalvolin.project.base.entity;

/**
 * 土豪榜上的用户
 */
public class TuHaoEntity {
	private String id;
	private String nick_name;
	private String user_header;
	private String get_money;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getUser_header() {
		return user_header;
	}

	public void setUser_header(String user_header) {
		this.user_header = user_header;
	}

	public String getGet_money() {
		return get_money;
	}

	public void setGet_money(String get_money) {
		this.get_money = get_money;
	}
}
