/*
 * Parses a single-object response. Unlike the static parsers, parse fills this instance and
 * returns it for chaining, as in new ResultParse<X>().parse(json, X.class).
 */
package com.jalrevo.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 服务器返回的单个对象 {"error":"0","result":{...}}
 * <p>
 * getResult() is the result object read as T, null when result is not an object.
 */
public class ResultParse<T> {

	private String error;
	private T result;

	public ResultParse<T> parse(String json, Class<T> cls) {
		JsonObject root = JsonParser.parseString(json).getAsJsonObject();
		error = Result.text(root.get("error"));
		JsonElement element = root.get("result");
		// When result is not an object the field is left untouched, so a reused instance keeps its
		// previous result; use a new instance per response.
		if (element != null && element.isJsonObject()) {
			result = new Gson().fromJson(element, cls);
		}
		return this;
	}

	public String getError() {
		return error;
	}

	public T getResult() {
		return result;
	}
}
