package com.adobe.momentumconsumer.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class JsonUtils.
 */
public class JsonUtils {

	/** The json. */
	JSONObject json = new JSONObject();

	/**
	 * Sets the json.
	 *
	 * @param key
	 *            the key
	 * @param isClusterSet
	 *            the is cluster set
	 * @throws JSONException
	 *             the JSON exception
	 */
	public void setJson(String key, Boolean isClusterSet) throws JSONException {
		// Put on an existing key replaces its value.
		json.put(key, isClusterSet);
	}

	/**
	 * Gets the json.
	 *
	 * @return the json
	 */
	public JSONObject getJson() {
		return json;
	}
}
