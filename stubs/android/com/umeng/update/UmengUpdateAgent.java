// Stand-in for an outside update service that cannot be had here: it checks for no update, so no
// update is ever found. Only the two members that the app calls.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	private static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	/**
	 * No update server is reachable here, so no update is found and nothing is shown.
	 */
	public static void update(Context context) {
	}
}
