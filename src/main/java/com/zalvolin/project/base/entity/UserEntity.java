/*
 * Logged-in user; while MyApplication.user holds one, AppBo sends its id as user_id.
 */
package com.zalvolin.project.base.entity;

/**
 * 登录用户
 */
public class UserEntity {
	public String id;
	public String nick_name;
}
