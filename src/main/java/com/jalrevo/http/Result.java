/*
 * Reads the common response envelope into two strings, error and result. text() is shared with
 * ResultList and ResultParse, so all three read error the same way.
 */
package com.jalrevo.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 服务器返回结果 {"error":"0","result":...}
 * <p>
 * error "0" means success, any other value is the message to show. getResult() gives the result
 * as text: the raw JSON for an object or array, the plain value for a string or number.
 */
public class Result {

	private String error;
	private String result;

	public static Result parse(String json) {
		// Gson throws when the body is not valid JSON or not a JSON object.
		JsonObject root = JsonParser.parseString(json).getAsJsonObject();
		Result r = new Result();
		// Both "error":0 and "error":"0" become the text "0", so a comparison with "0" works for
		// either form.
		r.error = text(root.get("error"));
		r.result = text(root.get("result"));
		return r;
	}

	/**
	 * JSON值转文本: 字符串/数字取值, 对象/数组取JSON原文, null或缺失为null
	 */
	static String text(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return null;
		}
		if (element.isJsonPrimitive()) {
			return element.getAsString();
		}
		return element.toString();
	}

	public String getError() {
		return error;
	}

	public String getResult() {
		return result;
	}
}
