/*
 * Application subclass that records itself as a static instance and hands itself to ToastUtil when
 * it is created. It also holds the logged-in user for every screen to read.
 */
package com.zalvolin.project.base;

import android.app.Application;

import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.entity.UserEntity;

public class MyApplication extends Application {
	/**
	 * 当前登录的用户，未登录时为 null
	 */
	public static UserEntity user;
	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ToastUtil.init(this);
	}
}
