/*
 * Turns each server call into a URL-encoded form POST to the server_url string resource plus a
 * path name. The public methods only choose the path and pair up parameter names with values;
 * request builds the body, opens the connection on a new thread and posts the outcome back to the
 * main looper. Each call ends in exactly one of callBack.call or callBack.onNetWorkError. The only
 * shared state read is MyApplication.user, whose id is sent as user_id whenever it is set.
 */
package com.zalvolin.project.base.bo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.project.base.MyApplication;
import com.zalvolin.project.base.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 服务器接口：每个调用是一次请求，在后台线程执行，结果在主线程交给回调
 */
public class AppBo {
	/**
	 * Used only to read the server_url string resource when a request builds its URL.
	 */
	private Context mContext;

	private AppBo(Context context) {
		mContext = context;
	}

	/**
	 * Each call makes a new object, so instances share nothing except the static
	 * MyApplication.user.
	 */
	public static AppBo newInstance(Context context) {
		return new AppBo(context);
	}

	public void login(HttpCallBack<BaseResp> callBack, String phone, String password) {
		request(callBack, "login", "phone", phone, "password", password);
	}

	public void getAdvertList(HttpCallBack<BaseResp> callBack) {
		request(callBack, "advertList");
	}

	public void getGoodsTypeData(HttpCallBack<BaseResp> callBack) {
		request(callBack, "goodsTypeData");
	}

	public void getGoodsTypeList(HttpCallBack<BaseResp> callBack, String goodsTypeId) {
		request(callBack, "goodsTypeList", "goods_type_id", goodsTypeId);
	}

	public void getFightDetail(HttpCallBack<BaseResp> callBack, String fightId) {
		request(callBack, "fightDetail", "fight_id", fightId);
	}

	public void getWillDoGoodsList(HttpCallBack<BaseResp> callBack, int page) {
		// The page number goes as text, so page 3 is sent as page=3.
		request(callBack, "willDoGoodsList", "page", page + "");
	}

	public void getTuHaoData(HttpCallBack<BaseResp> callBack) {
		request(callBack, "tuHaoData");
	}

	public void getShopCartList(HttpCallBack<BaseResp> callBack) {
		request(callBack, "shopCartList");
	}

	/**
	 * @param goodIds 逗号分隔的商品 id
	 * @param nums 与 goodIds 一一对应的人次
	 */
	public void addShopCart(HttpCallBack<BaseResp> callBack, String goodIds, String nums) {
		request(callBack, "addShopCart", "good_ids", goodIds, "nums", nums);
	}

	public void updateShopCart(HttpCallBack<BaseResp> callBack, String id, String num) {
		request(callBack, "updateShopCart", "id", id, "num", num);
	}

	public void delShopCart(HttpCallBack<BaseResp> callBack, String ids) {
		request(callBack, "delShopCart", "ids", ids);
	}

	public void getAddressList(HttpCallBack<BaseResp> callBack) {
		request(callBack, "addressList");
	}

	public void addAddress(HttpCallBack<BaseResp> callBack, String name, String tel,
			String province, String city, String detail) {
		request(callBack, "addAddress", "user_name", name, "user_tel", tel,
				"province_name", province, "city_name", city, "detail_address", detail);
	}

	public void editAddress(HttpCallBack<BaseResp> callBack, String id, String name, String tel,
			String province, String city, String detail) {
		request(callBack, "editAddress", "id", id, "user_name", name, "user_tel", tel,
				"province_name", province, "city_name", city, "detail_address", detail);
	}

	public void changeDefaultAddress(HttpCallBack<BaseResp> callBack, String id) {
		request(callBack, "changeDefaultAddress", "id", id);
	}

	public void delAddress(HttpCallBack<BaseResp> callBack, String id) {
		request(callBack, "delAddress", "id", id);
	}

	/**
	 * POST 表单到 server_url + path，登录后带上 user_id
	 */
	private void request(final HttpCallBack<BaseResp> callBack, String path, String... params) {
		// params alternate name, value; an odd count makes params[i + 1] throw, and the outer
		// catch then calls onNetWorkError at once on the caller's thread instead of posting it.
		try {
			StringBuilder body = new StringBuilder();
			// user_id leads the body only when someone is logged in.
			if (MyApplication.user != null) {
				body.append("user_id=").append(URLEncoder.encode(MyApplication.user.id, "UTF-8"));
			}
			// The separator depends on what is already in the body. With user 10001, login("138",
			// "pw") gives user_id=10001&phone=138&password=pw; with no user it starts at
			// phone=138. Names go in unencoded and a null value is sent as an empty string.
			for (int i = 0; i < params.length; i += 2) {
				body.append(body.length() > 0 ? "&" : "").append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			// A malformed URL throws here and ends in the outer catch.
			final URL url = new URL(mContext.getString(R.string.server_url) + path);
			final byte[] form = body.toString().getBytes("UTF-8");
			new Thread() {
				@Override
				public void run() {
					// resp stays null on any failure; null is what selects onNetWorkError below.
					BaseResp resp = null;
					try {
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setConnectTimeout(5000);
						// Waits at most 5 s to connect and 10 s between reads.
						conn.setReadTimeout(10000);
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(form);
						out.close();
						// HttpURLConnection throws here on an error status, so such answers also
						// count as network errors.
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream buf = new ByteArrayOutputStream();
						byte[] b = new byte[4096];
						for (int n; (n = in.read(b)) > 0;) {
							buf.write(b, 0, n);
						}
						in.close();
						resp = new BaseResp(buf.toString("UTF-8"));
					} catch (Exception e) {
						resp = null;
					}
					final BaseResp result = resp;
					// Posting to the main looper makes both callbacks run on the UI thread, where
					// callers can touch views.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (result == null) {
								callBack.onNetWorkError();
							} else {
								callBack.call(result);
							}
						}
					});
				}
			}.start();
		} catch (Exception e) {
			// Body or URL building failed before any thread started; the error is reported
			// synchronously.
			callBack.onNetWorkError();
		}
	}
}
