/*
 * Writes error-level log lines under one fixed tag; a null message is printed as the text null.
 */
package com.zalvolin.android.tools;

public class Log {
	private static final String TAG = "zalvolin";

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}
}
