/*
 * Shared observable for closing the cart screen, created on the first newInstance call and
 * returned afterwards.
 */
package com.zalvolin.project.base.datamgr;

/**
 * 关闭购物车页面
 */
public class RefreshCloseCarMgr extends BaseDataMgr {
	private static RefreshCloseCarMgr instance;

	public static RefreshCloseCarMgr newInstance() {
		if (instance == null) {
			instance = new RefreshCloseCarMgr();
		}
		return instance;
	}
}
