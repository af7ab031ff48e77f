/*
 * Holds only the Mode enum that PullToRefreshListView checks before a top pull may refresh.
 */
package com.zalvolin.pulltorefresh.library;

public class PullToRefreshBase {
	/**
	 * PULL_FROM_START：可从顶部下拉刷新；DISABLED：不可下拉
	 */
	public static enum Mode {
		PULL_FROM_START, DISABLED
	}
}
