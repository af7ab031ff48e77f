/*
 * Base fragment. onCreateView inflates the layout, runs initComponents and then initData, and
 * keeps the root view so findView searches within it. Dialogs reuse BaseVPBActivity's helpers.
 */
package com.zalvolin.project.base.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvolin.widget.LoadingDialog;

/**
 * Fragment 基类：加载布局，再依次调用 initComponents、initData
 */
public abstract class BaseVPBFragment extends Fragment {
	protected Context mContext;
	protected Activity mActivity;
	protected LoadingDialog mProgress;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		mContext = mActivity;
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(getMainContentViewId(), container, false);
		initComponents(rootView);
		initData();
		return rootView;
	}

	public abstract int getMainContentViewId();

	public abstract void initComponents(View rootView);

	public abstract void initData();

	protected <T extends View> T findView(int id) {
		// Valid only once onCreateView has set rootView.
		return rootView.findViewById(id);
	}

	public void showProgressDialog(String msg) {
		mProgress = BaseVPBActivity.showDialog(mActivity, msg);
	}

	public void dismissProgressDialog() {
		BaseVPBActivity.dismissDialog(mProgress);
	}
}
