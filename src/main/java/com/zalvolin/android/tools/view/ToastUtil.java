/*
 * Shows toasts through a context stored once at startup, so callers need no context of their own.
 */
package com.zalvolin.android.tools.view;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private static Context context;

	/**
	 * 由 Application 启动时传入
	 */
	public static void init(Context appContext) {
		context = appContext;
	}

	public static void showShort(String msg) {
		// Needs init to have run first; MyApplication.onCreate does that.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
