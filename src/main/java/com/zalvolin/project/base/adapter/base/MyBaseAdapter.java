/*
 * Adapter over a caller-owned list that reuses rows through BaseAdapterHelper and leaves only
 * field binding to subclasses.
 */
package com.zalvolin.project.base.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 一行一个布局的适配器，子类在 convert 里绑定数据
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	private int layoutId;
	private List<T> data;

	public MyBaseAdapter(Context context, int layoutId, List<T> data) {
		this.context = context;
		this.layoutId = layoutId;
		// The list is kept by reference, so callers change it in place and then call
		// notifyDataSetChanged.
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are assumed to come from this adapter's layout, since the helper is read
		// back from the view's tag.
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, layoutId);
		convert(helper, getItem(position));
		return helper.getConvertView();
	}

	protected abstract void convert(BaseAdapterHelper helper, T item);
}
