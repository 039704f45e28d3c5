/*
 * Null-tolerant org.json readers: each returns the value, or null, false or 0 when the key is
 * absent, JSON null, or not readable as that type; the JSONException is printed, not thrown.
 */
package com.talnoza.imkit.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static String getJsonString(JSONObject json, String key) {
		String ret = null;
		try {
			if (!json.isNull(key)) {
				// getString turns non-string values into text, so a number 5 gives "5".
				ret = json.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static boolean getJsonBoolean(JSONObject json, String key) {
		boolean ret = false;
		try {
			if (!json.isNull(key)) {
				ret = json.getBoolean(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static int getJsonInt(JSONObject json, String key) {
		int ret = 0;
		try {
			if (!json.isNull(key)) {
				ret = json.getInt(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static long getJsonLong(JSONObject json, String key) {
		long ret = 0;
		try {
			if (!json.isNull(key)) {
				ret = json.getLong(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
