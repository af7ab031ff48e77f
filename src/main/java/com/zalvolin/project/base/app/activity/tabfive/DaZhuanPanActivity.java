/*
 * Screen with only a title bar, captioned for the lucky wheel.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import com.zalvolin.project.base.app.base.BaseTitleActivity;

/**
 * 幸运转盘
 */
public class DaZhuanPanActivity extends BaseTitleActivity {
	@Override
	protected String getTitleText() {
		return "幸运转盘";
	}
}
