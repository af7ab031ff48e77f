/*
 * Shared cart-change observable, created on the first newInstance call and returned by every later
 * one.
 */
package com.zalvolin.project.base.datamgr;

/**
 * 购物车变化
 */
public class RefreshCarMgr extends BaseDataMgr {
	private static RefreshCarMgr instance;

	public static RefreshCarMgr newInstance() {
		if (instance == null) {
			instance = new RefreshCarMgr();
		}
		return instance;
	}
}
