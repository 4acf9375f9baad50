/*
 * Wraps Gson for three jobs: parsing a string into a given type, with null returned if parsing
 * throws; turning each element of an org.json array into an instance of a class; and testing
 * whether a string parses as JSON.
 */
package com.evneno.skwyteacher.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonForMatUtil {

	public static Object ObjFromJson(String jsonData, Type type) {
		Gson gson = null;
		Object object = null;
		try {
			// 用泛型解析
			gson = new Gson();
			object = gson.fromJson(jsonData, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	/**
	 * Each element is turned back into text with toString and then parsed by Gson; the list keeps
	 * array order, and an empty array gives an empty list.
	 */
	public static List listFromJson(JSONArray data, Class classOfT) throws JSONException{
		// 用泛型解析
		Gson gson = new Gson();
		List list = new ArrayList();
		for(int i = 0; i < data.length(); i++){
			list.add(gson.fromJson(data.get(i).toString(), classOfT));
		}
		return list;
	}
	/**
	 * Only a JsonParseException, including its JsonSyntaxException subclass, makes this return
	 * false.
	 */
	public static boolean isGoodJson(String json) {
	       try {
	           new JsonParser().parse(json);
	           return true;
	       } catch (JsonParseException e) {
	           return false;
	       }
	   }
}
