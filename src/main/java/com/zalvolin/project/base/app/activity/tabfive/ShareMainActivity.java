/*
 * Screen with only a title bar, captioned for sharing purchase showcases.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import com.zalvolin.project.base.app.base.BaseTitleActivity;

/**
 * 晒单分享
 */
public class ShareMainActivity extends BaseTitleActivity {
	@Override
	protected String getTitleText() {
		return "晒单分享";
	}
}
