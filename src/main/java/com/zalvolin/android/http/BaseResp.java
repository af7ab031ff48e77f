/*
 * Parses a server reply once, in the constructor. It keeps the status, desc and data fields as
 * strings, along with the raw reply text.
 */
package com.zalvolin.android.http;

import com.alibaba.fastjson.JSONObject;

/**
 * 服务器应答：{"status":…,"desc":…,"data":{…}}，status 为 "1" 表示成功
 */
public class BaseResp {
	private String status;
	private String desc;
	private String data;
	private String httpResult;

	public BaseResp(String httpResult) {
		this.httpResult = httpResult;
		JSONObject obj = JSONObject.parseObject(httpResult);
		status = obj.getString("status");
		desc = obj.getString("desc");
		data = obj.getString("data");
	}

	public boolean isSuccess() {
		// Comparing from the literal side gives false rather than an exception when the reply has
		// no status.
		return "1".equals(status);
	}

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * data 对象的 JSON 文本
	 */
	public String getData() {
		return data;
	}

	/**
	 * 完整的应答文本
	 */
	public String getHttpResult() {
		return httpResult;
	}
}
