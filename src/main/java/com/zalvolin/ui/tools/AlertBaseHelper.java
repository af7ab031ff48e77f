/*
 * Shows a confirm dialog with OK and Cancel buttons. OK passes the dialog's positive Button, as
 * the View, to the given listener, which must not be null. Cancel has a null listener, so it only
 * dismisses the dialog.
 */
package com.zalvolin.ui.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class AlertBaseHelper {
	/**
	 * 确认对话框，点击确定时执行 listener
	 */
	public static void showConfirm(Activity activity, String title, String msg,
			final View.OnClickListener listener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClick(((AlertDialog) dialog).getButton(which));
					}
				}).setNegativeButton("取消", null).show();
	}
}
