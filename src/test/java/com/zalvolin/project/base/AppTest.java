/*
 * Base for Robolectric tests. Before each test it starts the stub server on port 8089, clears the
 * logged-in user and unregisters every observer of the six shared managers; after each test it
 * stops the server. The static helpers keep running the main looper, because AppBo and ImageLoader
 * work on background threads and post their results back to it. waitFor polls a condition, settle
 * waits a fixed time, and ask turns one AppBo call into a synchronous JSON answer.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.*;
import com.zalvolin.project.base.entity.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

import stubserver.ShopServer;

/** Runs the server replacement for each test and drives the app's main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start(8089);
		MyApplication.user = null;
		// These managers are static and outlive activities, so observers left by an earlier test's
		// screens would otherwise still be called.
		for (BaseDataMgr mgr : new BaseDataMgr[] { RefreshCarMgr.newInstance(), RefreshCloseCarMgr.newInstance(),
				RefreshMainInfoMgr.newInstance(), RefreshMoreFightMgr.newInstance(),
				RefreshUserUIMsgMgr.newInstance(), RefreshAddressListMgr.newInstance() }) {
			mgr.unregisterAll();
		}
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Runs the main looper until the condition holds (answers arrive from another thread). */
	public static void waitFor(BooleanSupplier condition) {
		// The budget is 5 s, and the looper is run every 10 ms.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			// Idling first runs any callbacks already posted, so the condition sees their effects.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails with "timed out" once 5 s have passed without the condition holding.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the requests in flight answer. */
	public static void settle() {
		// Waits 300 ms while still running the looper; answers slower than that are not awaited.
		long end = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	public static String toast() {
		// Returns the latest toast, which is an older one if no new toast was shown.
		settle();
		return ShadowToast.getTextOfLatestToast();
	}

	public static UserEntity login() {
		MyApplication.user = new UserEntity();
		MyApplication.user.id = "10001";
		MyApplication.user.nick_name = "张三";
		return MyApplication.user;
	}

	/** One request through AppBo, answered synchronously. */
	public static JSONObject ask(Consumer<HttpCallBack<BaseResp>> request) {
		// A one-element array lets the anonymous callback store the answer. onNetWorkError is
		// ignored, so a failing request ends in waitFor's time-out after 5 s.
		BaseResp[] answer = new BaseResp[1];
		request.accept(new HttpCallBack<BaseResp>() {
			public void call(BaseResp t) {
				answer[0] = t;
			}

			public void progress(Object... params) {
			}

			public void onNetWorkError() {
			}
		});
		waitFor(() -> answer[0] != null);
		// The raw text from getHttpResult is parsed as JSON.
		return JSONObject.parseObject(answer[0].getHttpResult());
	}

	/** One field of each item that a list or grid shows. */
	@SuppressWarnings("unchecked")
	public static <T> List<String> shownItems(AdapterView<?> view, Function<T, String> field) {
		List<String> values = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// The unchecked cast holds only when T matches the adapter's item type.
			values.add(field.apply((T) view.getAdapter().getItem(i)));
		}
		return values;
	}

	public static AppBo bo() {
		return AppBo.newInstance(RuntimeEnvironment.getApplication());
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup creates, starts and resumes the activity; settle then lets its first requests
		// answer.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	public static Intent next(Activity activity) {
		// Takes the Intent of the next activity this one started, or null when there is none.
		return shadowOf(activity).getNextStartedActivity();
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
	}
}
