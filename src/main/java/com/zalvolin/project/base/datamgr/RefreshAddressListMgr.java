/*
 * Shared observable, made on the first newInstance call, whose refreshData tells registered
 * observers to reload the address list.
 */
package com.zalvolin.project.base.datamgr;

/**
 * 收货地址变化
 */
public class RefreshAddressListMgr extends BaseDataMgr {
	private static RefreshAddressListMgr instance;

	public static RefreshAddressListMgr newInstance() {
		if (instance == null) {
			instance = new RefreshAddressListMgr();
		}
		return instance;
	}

	public void refreshData() {
		notifyDataSetChanged();
	}
}
