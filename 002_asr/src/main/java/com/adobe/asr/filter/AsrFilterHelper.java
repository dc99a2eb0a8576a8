/*
 * Copies every header of a servlet request into a StringKeyIgnoreCaseMultivaluedMap, one list of
 * values per header name, trimming both names and values so filters can read them as a
 * MultivaluedMap.
 */
package com.adobe.asr.filter;

import com.adobe.asr.util.collection.StringKeyIgnoreCaseMultivaluedMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.MultivaluedMap;

public class AsrFilterHelper {

    public MultivaluedMap<String, String> getAllHeaders(HttpServletRequest request) {
        MultivaluedMap<String, String> map = new StringKeyIgnoreCaseMultivaluedMap<>();
        Enumeration<String> headerNames = request.getHeaderNames();
        for (String headerName : Collections.list(headerNames)) {
            Enumeration<String> values = request.getHeaders(headerName);
            List<String> list = new ArrayList<String>();
            for (String value : Collections.list(values)) {
                // Values are trimmed one by one and kept in arrival order, so a header sent twice
                // as " a " and "b" becomes ["a", "b"].
                list.add(value.trim());
            }
            map.put(headerName.trim(), list);
        }
        return map;
    }
}
