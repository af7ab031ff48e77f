/*
 * Shared observable for switching to all goods, created on the first newInstance call and then
 * reused.
 */
package com.zalvolin.project.base.datamgr;

/**
 * 切换到所有商品
 */
public class RefreshMoreFightMgr extends BaseDataMgr {
	private static RefreshMoreFightMgr instance;

	public static RefreshMoreFightMgr newInstance() {
		if (instance == null) {
			instance = new RefreshMoreFightMgr();
		}
		return instance;
	}
}
