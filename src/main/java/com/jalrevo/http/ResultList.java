/*
 * Parses a paged list response: error as text, result into a typed list through Gson, total as an
 * int. Callers always get a non-null list, whatever the result field holds.
 */
package com.jalrevo.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的列表 {"error":"0","result":[...],"total":页数}
 * <p>
 * getResult() is an ArrayList (empty when result is not an array); getTotal() is the number of
 * pages.
 */
public class ResultList<T> {

	private String error;
	private List<T> result;
	private int total;

	/**
	 * @param listType list type, e.g. new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()
	 */
	public static <T> ResultList<T> parse(String json, Type listType) {
		JsonObject root = JsonParser.parseString(json).getAsJsonObject();
		ResultList<T> r = new ResultList<T>();
		r.error = Result.text(root.get("error"));
		JsonElement result = root.get("result");
		// A missing, null, object or string result all yield an empty list instead of null, so an
		// error response can still be iterated.
		if (result != null && result.isJsonArray()) {
			r.result = new Gson().fromJson(result, listType);
		} else {
			r.result = new ArrayList<T>();
		}
		JsonElement total = root.get("total");
		// An absent or null total leaves the default 0; "total":3 gives 3.
		if (total != null && !total.isJsonNull()) {
			r.total = total.getAsInt();
		}
		return r;
	}

	public String getError() {
		return error;
	}

	public List<T> getResult() {
		return result;
	}

	public int getTotal() {
		return total;
	}
}
