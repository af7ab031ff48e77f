/*
 * ProgressDialog subclass whose getDialog factory returns a new dialog on each call, not yet
 * shown.
 */
package com.zalvolin.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带文字的加载对话框
 */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context) {
		super(context);
	}

	public static LoadingDialog getDialog(Context context) {
		return new LoadingDialog(context);
	}
}
