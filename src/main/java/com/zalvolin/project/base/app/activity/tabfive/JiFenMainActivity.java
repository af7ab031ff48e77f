/*
 * Screen with only a title bar, captioned for the points store.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import com.zalvolin.project.base.app.base.BaseTitleActivity;

/**
 * 积分商城
 */
public class JiFenMainActivity extends BaseTitleActivity {
	@Override
	protected String getTitleText() {
		return "积分商城";
	}
}
