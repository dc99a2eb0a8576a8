/*
 * Turns a servlet request's headers and query parameters into maps from name to a list of values.
 * Both public methods walk the request's names and pass each name and value through add(). Header
 * values are split on commas unless the header is listed as one whose single value contains
 * commas. Query parameters are never split.
 */
package com.adobe.asr.util.web;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.logstash.logback.encoder.org.apache.commons.lang.StringUtils;

public class HttpUtils {
    private HttpUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * The excluded names are compared with List.contains, so they must match the exact case
     * returned by getHeaderNames. Passing null excludes none.
     */
    public static Map<String, List<String>> getHeaders(HttpServletRequest httpServletRequest, List<String> singleValueHeadersWithCommasInValue) {
        Map<String, List<String>> headers = new HashMap<>();
        Enumeration<String> headerNames = httpServletRequest.getHeaderNames();
        while (headerNames.hasMoreElements()) {
            String key = headerNames.nextElement();
            // getHeader returns only the first value of a repeated header, so later occurrences
            // are not collected.
            String value = httpServletRequest.getHeader(key);
            headers = add(headers, singleValueHeadersWithCommasInValue, true, key, value);
        }
        return headers;
    }

    /**
     * getParameter returns only the first value of a repeated parameter, so each list here holds
     * exactly one value.
     */
    public static Map<String, List<String>> getQueryParameters(HttpServletRequest httpServletRequest) {
        Map<String, List<String>> queryParams = new HashMap<>();
        Enumeration<String> queryParameterNames = httpServletRequest.getParameterNames();
        while (queryParameterNames.hasMoreElements()) {
            String key = queryParameterNames.nextElement();
            String value = httpServletRequest.getParameter(key);
            queryParams = add(queryParams, null, false, key, value);
        }

        return queryParams;
    }

    private static Map<String, List<String>> add(Map<String, List<String>> map,
                                                 List<String> singleValueKeysWithCommas,
                                                 boolean splitCommasInValue,
                                                 String key,
                                                 String value) {
        // Both callers pass a non-null map, so this only guards against direct misuse.
        if (map == null) {
            map = new HashMap<>();
        }

        // An existing list is appended to in place, so values for the same key accumulate.
        List<String> values = map.containsKey(key) ? map.get(key) : new ArrayList<>();
        // For example, "text/html, application/json" becomes ["text/html", "application/json"]
        // after each piece is stripped of surrounding whitespace. A value without commas, or one
        // for a listed key, is added whole.
        if (splitCommasInValue && value.contains(",") && !isSingleValueKeyWithCommas(singleValueKeysWithCommas, key)) {
            String[] multipleValues = value.split(",");
            multipleValues = StringUtils.stripAll(multipleValues);
            Collections.addAll(values, multipleValues);
        } else {
            values.add(value);
        }
        map.put(key, values);
        return map;
    }

    private static boolean isSingleValueKeyWithCommas(List<String> singleValueKeysWithCommas, String key) {
        if (singleValueKeysWithCommas == null) {
            return false;
        }

        return singleValueKeysWithCommas.contains(key);
    }

}
