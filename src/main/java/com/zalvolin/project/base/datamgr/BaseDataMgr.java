/*
 * Wraps DataSetObservable so subclasses expose registration and a broadcast that calls onChanged
 * on every registered observer.
 */
package com.zalvolin.project.base.datamgr;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * 数据变化通知：notifyDataSetChanged 时告知所有已注册的观察者
 */
public class BaseDataMgr extends DataSetObservable {
	public void registerDataSetObserver(DataSetObserver observer) {
		registerObserver(observer);
	}

	public void notifyDataSetChanged() {
		notifyChanged();
	}
}
