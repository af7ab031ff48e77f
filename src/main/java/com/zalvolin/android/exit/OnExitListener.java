/*
 * Single-method callback, with no arguments and no result, for exit notifications.
 */
package com.zalvolin.android.exit;

/**
 * 退出监听器
 */
public interface OnExitListener {
	void onExit();
}
