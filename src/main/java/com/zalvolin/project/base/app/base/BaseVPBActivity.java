/*
 * Base activity. onCreate sets the layout, then runs initComponents and initData in that order, so
 * subclasses find views in the first and use them in the second. It also registers a local exit
 * receiver, and its static helpers are shared with the fragment and fragment-activity bases.
 */
package com.zalvolin.project.base.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.widget.LoadingDialog;

/**
 * 页面基类：设置布局，再依次调用 initComponents、initData；收到退出广播时关闭
 */
public abstract class BaseVPBActivity extends Activity {
	protected Context mContext;
	protected Activity mActivity;
	protected LoadingDialog mProgress;
	private BroadcastReceiver exitReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		// Registered before subclass setup runs and removed in onDestroy, so the exit broadcast
		// closes each open page built on this base.
		exitReceiver = registerExitReceiver(this);
		setContentView(getMainContentViewId());
		initComponents();
		initData();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	/**
	 * 收到 "action_exit_app" 本地广播时关闭 activity
	 */
	static BroadcastReceiver registerExitReceiver(final Activity activity) {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				activity.finish();
			}
		};
		LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,
				new IntentFilter("action_exit_app"));
		return receiver;
	}

	static LoadingDialog showDialog(Activity activity, String msg) {
		LoadingDialog dialog = LoadingDialog.getDialog(activity);
		// A null or blank message falls back to the default loading text.
		dialog.setMessage(StringUtil.isEmpty(msg) ? "数据加载中..." : msg);
		dialog.show();
		return dialog;
	}

	static void dismissDialog(LoadingDialog dialog) {
		// Does nothing when no dialog was ever shown or it is already hidden.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	protected abstract int getMainContentViewId();

	protected abstract void initComponents();

	protected abstract void initData();

	protected <T extends View> T findView(int id) {
		return findViewById(id);
	}

	public void showProgressDialog() {
		showProgressDialog("");
	}

	public void showProgressDialog(String msg) {
		// Each call replaces the stored dialog, so dismiss acts on the latest one.
		mProgress = showDialog(this, msg);
	}

	public void dismissProgressDialog() {
		dismissDialog(mProgress);
	}
}
