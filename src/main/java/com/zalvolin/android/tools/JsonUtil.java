/*
 * Thin wrappers over fastjson that turn response text into typed objects or lists.
 */
package com.zalvolin.android.tools;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonUtil {
	/**
	 * JSON 数组转为列表，空文本或解析失败时返回 null
	 */
	public static <T> List<T> jsonToArray(String json, Class<T[]> clazz) {
		if (StringUtil.isEmpty(json)) {
			return null;
		}
		try {
			// Wrapping the fixed-size Arrays.asList view in a new ArrayList gives callers a list
			// they can add to and clear.
			return new ArrayList<T>(Arrays.asList(JSON.parseObject(json, clazz)));
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> T toObject(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}
}
