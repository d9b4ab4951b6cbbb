/*
 * Thin Gson helpers that turn response text into objects or lists, plus a reader for a single
 * field.
 */
package com.jalrevo.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON工具
 */
public class JsonUtil {

	public static <T> T convertJsonToObject(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}

	/**
	 * @param listType list type, e.g. new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()
	 */
	public static <T> List<T> convertJsonToList(String json, Type listType) {
		return new Gson().fromJson(json, listType);
	}

	/**
	 * 取JSON对象的一个字段
	 *
	 * @return the field as text, "" when missing or null
	 */
	public static String getString(String json, String key) {
		// Throws when json is not a JSON object; only top-level keys are looked up.
		JsonElement element = JsonParser.parseString(json).getAsJsonObject().get(key);
		if (element == null || element.isJsonNull()) {
			return "";
		}
		// Same conversion as Result.text, except that a missing or null field gives "" rather than
		// null.
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}
}
