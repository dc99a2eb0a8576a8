/*
 * Shared values: the key names used in stored secret data, text pieces for naming and writing DKIM
 * key and conf files, and the HTTP 200 and 202 codes.
 */
package com.adobe.momentumconsumer.constants;

public class Constants {
	private Constants() {
	}

	public static String privateKey = "privateKey";
	public static String publicKey = "publicKey";

	public static String CONF_FILE_DOMAIN_STR = "dkim_domain ";
	public static String CONF_FILE_SELECTOR_STR = "selector = ";
	public static String CONF_FILE_POSTFIX_STR = "-dkim-selector.conf";
	public static String DKIM_FILE_EXT_STR = ".key";
	public static int httpResponseOk = 200;
	public static int httpResponseAccepted = 202;

	public enum DataFormat {
		JSON;
	}
}
