/*
 * Base for pages that show only a title bar: it supplies the shared layout and sets the title from
 * getTitleText.
 */
package com.zalvolin.project.base.app.base;

import com.zalvolin.project.base.R;
import com.zalvolin.ui.tools.TopUtil;

/**
 * 只有标题栏的页面
 */
public abstract class BaseTitleActivity extends BaseVPBActivity {
	@Override
	protected int getMainContentViewId() {
		return R.layout.act_title;
	}

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, getTitleText());
	}

	protected abstract String getTitleText();
}
