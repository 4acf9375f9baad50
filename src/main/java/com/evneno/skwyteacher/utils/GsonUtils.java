/*
 * Wraps one shared Gson instance; the Type overload serves generic targets such as lists, which a
 * Class cannot express.
 */
package com.evneno.skwyteacher.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static <T> T fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
