package com.melsarel.base.utils.httputil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class JsonUtils {

	/**
	 * Top-level value of key as text; null when it is absent, JSON null or the text is no object.
	 */
	public static String getJsonValue(String json, String key) {
		try {
			JSONObject obj = new JSONObject(json);
			if (!obj.isNull(key)) {
				// Nested objects and arrays come back as JSON text, numbers as their digits.
				return obj.get(key).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String parseObj2Json(Object obj) {
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		return gson.toJson(obj);
	}
}
