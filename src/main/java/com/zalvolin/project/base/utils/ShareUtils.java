/*
 * Builds a plain-text ACTION_SEND intent with the title as subject and the text and url joined by
 * one space, then starts it inside a chooser from MyApplication.getInstance(). The NEW_TASK flag
 * lets the chooser be started from a context that is not an activity.
 */
package com.zalvolin.project.base.utils;

import android.content.Intent;

import com.zalvolin.project.base.MyApplication;

/**
 * 通过系统的分享面板分享标题、文字和链接
 */
public class ShareUtils {
	private static ShareUtils instance;

	public static ShareUtils getIntance() {
		if (instance == null) {
			instance = new ShareUtils();
		}
		return instance;
	}

	/**
	 * imageUrl、id、type 不随分享面板发送
	 */
	public void showShare(String title, String text, String url, String imageUrl, String id, String type) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// For text "Win" and url "u" the shared text is "Win u"; a null text becomes "null u".
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		Intent chooser = Intent.createChooser(intent, title);
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getInstance().startActivity(chooser);
	}
}
