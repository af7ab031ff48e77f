/*
 * Wraps one inflated row layout and caches its child views by id, so an adapter can bind a row
 * through chained setters. The helper stores itself as the row's tag, which is how a recycled row
 * view leads back to its helper.
 */
package com.zalvolin.project.base.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolin.project.base.utils.ImageLoader;

/**
 * 一行的视图，缓存查找过的子视图
 */
public class BaseAdapterHelper {
	private View convertView;
	private SparseArray<View> views = new SparseArray<View>();

	private BaseAdapterHelper(Context context, int layoutId) {
		convertView = View.inflate(context, layoutId, null);
		convertView.setTag(this);
	}

	/**
	 * A null convertView means a new row, so a layout is inflated. Otherwise the view was made
	 * here earlier, and its tag is the helper.
	 */
	static BaseAdapterHelper get(Context context, View convertView, int layoutId) {
		if (convertView == null) {
			return new BaseAdapterHelper(context, layoutId);
		}
		return (BaseAdapterHelper) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	public View getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public BaseAdapterHelper setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public BaseAdapterHelper setImageResource(int viewId, int resId) {
		((ImageView) getView(viewId)).setImageResource(resId);
		return this;
	}

	public BaseAdapterHelper setImageUrl(int viewId, String url) {
		ImageLoader.getInstance().loadUrl((ImageView) getView(viewId), url);
		return this;
	}
}
