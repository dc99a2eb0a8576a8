package com.adobe.asr.commons;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpUtils {

    /**
     * Helper method for adding query string args to a URL which may or may not already have query string args.
     *
     * @param url - the URL to which to append query string args
     * @param paramKey - the query string arg key
     * @param paramValue - the query string arg value
     * @return - the URL with the added query string arg
     */
    public static String addQueryStringToUrl(String url, String paramKey, String paramValue) throws UnsupportedEncodingException {
        // Any "?" anywhere in the URL, including inside a fragment, selects the "&" form.
        if (url.contains("?")) {
            // Only the value is URL-encoded; the key and the URL are appended as given, and a null
            // value becomes the text "null".
            return url + "&" + paramKey + "=" + URLEncoder.encode(String.valueOf(paramValue), "UTF-8");
        } else {
            return url + "?" + paramKey + "=" + URLEncoder.encode(String.valueOf(paramValue), "UTF-8");
        }
    }
}
