/*
 * Sets a title by view id; the view must exist and be a TextView, or the call throws.
 */
package com.zalvolin.ui.tools;

import android.app.Activity;
import android.widget.TextView;

public class TopUtil {
	public static void updateTitle(Activity activity, int titleId, String title) {
		((TextView) activity.findViewById(titleId)).setText(title);
	}
}
