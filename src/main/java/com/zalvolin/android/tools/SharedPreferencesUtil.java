/*
 * Reads and writes long values in one private preferences file shared by the app.
 */
package com.zalvolin.android.tools;

import android.content.Context;

public class SharedPreferencesUtil {
	private static final String NAME = "zalvolin_prefs";

	public static long getLong(Context context, String key) {
		// Returns 0 when the key was never stored.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, 0);
	}

	public static void setLong(Context context, String key, long value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
	}
}
