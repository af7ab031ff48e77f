/*
 * Hosts the shopping-cart screen and closes itself when the cart-close manager reports a change.
 */
package com.zalvolin.project.base.app.activity.common;

import android.database.DataSetObserver;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBFragmentActivity;
import com.zalvolin.project.base.datamgr.RefreshCloseCarMgr;

/**
 * 购物车页面：承载 TabFourAFragment，点击其返回箭头时关闭
 */
public class ShopCarActivity extends BaseVPBFragmentActivity {
	private DataSetObserver closeObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			finish();
		}
	};

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_shop_car;
	}

	@Override
	protected void initComponents() {
		// Each change the manager reports while this page lives calls finish. onDestroy
		// unregisters so the finished page is no longer reached.
		RefreshCloseCarMgr.newInstance().registerDataSetObserver(closeObserver);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onDestroy() {
		RefreshCloseCarMgr.newInstance().unregisterObserver(closeObserver);
		super.onDestroy();
	}
}
