/*
 * Shared observable meaning the home screen should reload, created on the first newInstance call
 * and reused.
 */
package com.zalvolin.project.base.datamgr;

/**
 * 首页信息需重新加载
 */
public class RefreshMainInfoMgr extends BaseDataMgr {
	private static RefreshMainInfoMgr instance;

	public static RefreshMainInfoMgr newInstance() {
		if (instance == null) {
			instance = new RefreshMainInfoMgr();
		}
		return instance;
	}
}
