package com.adobe.asr.logging;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * SensitiveInfoMarker providing a centralized public means of obtaining an identical 
 * SLF4J Marker object to be used for marking sensitive data and log messages.
 * 
 * Helps ensure that callers will always be using the same
 * underlying Marker without duplicating code to build the marker from the MarkerFactory.
 * 
 *
 */

public class SensitiveInfoMarker {
	public static final String SERVICE_CORE_SENSITIVE_INFO_MARKER = "SERVICE_CORE_SENSITIVE_INFO_MARKER";
	
	/**
	 * Supplies a common generally accessible reference for marking sensitive data
	 * 
	 * @return Marker recognized by message masking layouts as being sensitive information
	 */
	public static Marker getSensitiveInfoMarker() {
		// MarkerFactory returns the same marker for the same name, which the masking check needs
		// for its equals() comparison to succeed.
		return MarkerFactory.getMarker(SERVICE_CORE_SENSITIVE_INFO_MARKER);
	}

}
