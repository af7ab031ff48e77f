package com.zalvolin.project.base.interfaces;

public interface TabChangeListener {
	/**
	 * @param tabId 所选标签按钮的 view id
	 */
	void onTabChange(int tabId);
}
