/*
 * Puts five values into one JSONObject and returns its text; a JSONException is rethrown as the
 * unchecked FaceliftException.
 */
package com.norlevik.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the body of a UniversalDirect request.
 */
public class JSONObjectUtil {

	/**
	 * A null argument leaves its key out, because org.json's put removes a key given null.
	 */
	public String JSONObject(String deviceId, String userId, String pStr, String pSv, String infoAplicativo) {
		try {
			return new JSONObject()
					.put("deviceId", deviceId)
					.put("userId", userId)
					.put("pStr", pStr)
					.put("pSv", pSv)
					.put("infoAplicativo", infoAplicativo)
					.toString();
		} catch (JSONException e) {
			throw new FaceliftException(e);
		}
	}
}
