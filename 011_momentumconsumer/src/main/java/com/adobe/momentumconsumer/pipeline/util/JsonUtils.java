/*
 * Collects boolean flags in one JSONObject per instance. getJson returns that same object, not a
 * copy.
 */
package com.adobe.momentumconsumer.pipeline.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	JSONObject json = new JSONObject();

	public void setJson(String key, Boolean isClusterSet) throws JSONException {
		json.put(key, isClusterSet);
	}

	public JSONObject getJson() {
		return json;
	}
}
