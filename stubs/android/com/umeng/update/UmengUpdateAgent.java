// Stand-in for an outside update service that cannot be had here: it checks for no update, so no
// update is ever found. Only the two members that the app calls.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	/**
	 * Whether to check over wifi only; with no update server there is nothing to check.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/**
	 * No update server is reachable here, so no update is found and nothing is shown.
	 */
	public static void update(Context context) {
	}
}
