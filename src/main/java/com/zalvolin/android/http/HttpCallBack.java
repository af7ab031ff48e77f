/*
 * Callback with a result hook, a progress hook and a network-failure hook.
 */
package com.zalvolin.android.http;

/**
 * 请求回调，在主线程执行
 */
public interface HttpCallBack<T> {
	void call(T t);

	void progress(Object... params);

	void onNetWorkError();
}
