/*
 * Fragment-activity counterpart of BaseVPBActivity: the same layout, initComponents and initData
 * order and the same exit receiver, but without the dialog helpers.
 */
package com.zalvolin.project.base.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 带 Fragment 的页面基类，与 BaseVPBActivity 相同
 */
public abstract class BaseVPBFragmentActivity extends FragmentActivity {
	protected Context mContext;
	protected Activity mActivity;
	private BroadcastReceiver exitReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		// Reuses the package-level helper, so both bases react to the same exit broadcast;
		// onDestroy removes the receiver.
		exitReceiver = BaseVPBActivity.registerExitReceiver(this);
		setContentView(getMainContentViewId());
		initComponents();
		initData();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	protected abstract int getMainContentViewId();

	protected abstract void initComponents();

	protected abstract void initData();
}
