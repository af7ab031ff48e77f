/*
 * Base list adapter whose rows come from one list owned by the adapter. Subclasses supply getView.
 * Callers change rows by editing the list from getItemList and then notifying the adapter.
 */
package com.zalvolin.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新列表的适配器，数据保存在一个列表里
 */
public abstract class AbstractRefreshAdapter<T> extends BaseAdapter {
	protected Context context;
	private List<T> itemList = new ArrayList<T>();

	public AbstractRefreshAdapter(Context context) {
		this.context = context;
	}

	public List<T> getItemList() {
		return itemList;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public T getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
