/*
 * ListView that reports two kinds of refresh to one listener. A top pull compares the Y recorded
 * on ACTION_DOWN, taken only while the list sits at its top, with the Y on ACTION_UP. A footer
 * load fires from onScroll once the last row is visible. The refreshing and refreshingFooter flags
 * keep each kind from firing again until the caller calls onRefreshComplete or
 * onRefreshFooterComplete. The adapter is kept so items can be added at either end.
 */
package com.zalvolin.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zalvolin.adapter.AbstractRefreshAdapter;

import java.util.List;

/**
 * 列表在顶部下拉后松开时调用 onRefresh，滚动到底部时（底部未隐藏）调用 onRefreshFooter
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	public interface OnRefreshListener {
		void onRefresh();

		void onRefreshFooter();
	}

	/** 触发刷新所需的下拉距离（像素） */
	private static final int PULL_DISTANCE = 100;
	private OnRefreshListener listener;
	private AbstractRefreshAdapter<Object> refreshAdapter;
	/**
	 * DISABLED blocks only the top pull; the footer load is governed by footerHidden and
	 * autoRefreshFooter.
	 */
	private PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.PULL_FROM_START;
	private boolean footerHidden;
	private boolean autoRefreshFooter = true;
	/**
	 * When false, every touch is swallowed while a top refresh runs, so the list neither scrolls
	 * nor clicks.
	 */
	private boolean scrollingWhileRefreshing = true;
	/**
	 * Set when onRefresh fires and cleared only by onRefreshComplete; until then no further top
	 * pull fires.
	 */
	private boolean refreshing;
	private boolean refreshingFooter;
	/**
	 * -1 means no pull can start from the current touch.
	 */
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setMode(PullToRefreshBase.Mode mode) {
		this.mode = mode;
	}

	public void hideFooterRefresh(boolean hide) {
		footerHidden = hide;
	}

	public void enableAutoRefreshFooter(boolean enable) {
		autoRefreshFooter = enable;
	}

	public void setScrollingWhileRefreshingEnabled(boolean enabled) {
		scrollingWhileRefreshing = enabled;
	}

	/**
	 * The unchecked cast drops the element-type check, so items passed to addItemsToHead or
	 * addItemsToFoot must match the adapter's type.
	 */
	@SuppressWarnings("unchecked")
	public void setRefreshAdapter(AbstractRefreshAdapter<?> adapter) {
		refreshAdapter = (AbstractRefreshAdapter<Object>) adapter;
		setAdapter(adapter);
	}

	public AbstractRefreshAdapter<?> getRefreshAdapter() {
		return refreshAdapter;
	}

	/**
	 * Needs setRefreshAdapter first, otherwise refreshAdapter is null.
	 */
	public void addItemsToHead(List<?> items) {
		refreshAdapter.getItemList().addAll(0, items);
		refreshAdapter.notifyDataSetChanged();
	}

	public void addItemsToFoot(List<?> items) {
		refreshAdapter.getItemList().addAll(items);
		refreshAdapter.notifyDataSetChanged();
	}

	/**
	 * The listener must call this once its reload is done, or every later top pull is ignored.
	 */
	public void onRefreshComplete() {
		refreshing = false;
	}

	/**
	 * Until this is called, reaching the bottom again does not fire onRefreshFooter.
	 */
	public void onRefreshFooterComplete() {
		refreshingFooter = false;
	}

	/** 在此记录按下的位置：按在可点击的行上时，onTouchEvent 收不到 ACTION_DOWN */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// At the top means the first row is position 0 and its top edge is not above the list,
			// or the list is empty.
			boolean atTop = getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
			downY = atTop ? ev.getY() : -1;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning here skips the UP handling, so downY is left for the next ACTION_DOWN to
		// reset.
		if (refreshing && !scrollingWhileRefreshing) {
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// The pull must exceed PULL_DISTANCE: pressing at y 200 and releasing at 320 (120)
			// refreshes, while releasing at 300 (exactly 100) does not.
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE
					&& mode != PullToRefreshBase.Mode.DISABLED && !refreshing && listener != null) {
				refreshing = true;
				listener.onRefresh();
			}
			// Cleared so a later UP without a fresh DOWN at the top cannot fire.
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 20 rows, first visible 12 and 8 visible, 12 + 8 >= 20 fires. An empty list never
		// fires, and a list whose rows all fit fires on any onScroll report.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& !footerHidden && autoRefreshFooter && !refreshingFooter && listener != null) {
			refreshingFooter = true;
			listener.onRefreshFooter();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
