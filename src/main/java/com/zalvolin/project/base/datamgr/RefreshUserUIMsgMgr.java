/*
 * Shared observable for a change of logged-in user, created on the first newInstance call and
 * reused.
 */
package com.zalvolin.project.base.datamgr;

/**
 * 登录用户变化
 */
public class RefreshUserUIMsgMgr extends BaseDataMgr {
	private static RefreshUserUIMsgMgr instance;

	public static RefreshUserUIMsgMgr newInstance() {
		if (instance == null) {
			instance = new RefreshUserUIMsgMgr();
		}
		return instance;
	}
}
