package com.adobe.momentumconsumer.utils;

/**
 * The Class StringUtils.
 */
public class StringUtils {

	/**
	 * Checks whether the string has content.
	 *
	 * @param myString
	 *            the my string
	 * @return true, if the string is neither null nor empty
	 */
	public static boolean hasContent(String myString) {
		// Returns true when the string has content; null and "" give false.
		return myString != null && !myString.isEmpty();
	}
}
