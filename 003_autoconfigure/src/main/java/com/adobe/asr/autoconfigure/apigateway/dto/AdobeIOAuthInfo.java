/*
 * Holds one request's HTTP header and query parameter values in two case-insensitive maps and
 * exposes getters for the gateway-supplied IMS headers. Each getter passes a fixed header name to
 * getHeaderValue, which returns all values joined by commas, or null when the header is absent or
 * empty. Setters replace the whole value list for a name and return the list they displaced.
 */
package com.adobe.asr.autoconfigure.apigateway.dto;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.ws.rs.core.HttpHeaders;

/**
 * Adobe IO request information extracted from request HTTP headers.
 */
public class AdobeIOAuthInfo {
  /**
   * Header names read by the getters below; lookups ignore case, so the casing here does not have
   * to match the request.
   */
  public static final String HEADER_NAME_CLIENT_ID = "x-gw-ims-client-id";
  public static final String HEADER_NAME_USER_ID = "x-gw-ims-user-id";
  public static final String HEADER_NAME_SCOPE = "x-gw-ims-scope";
  public static final String HEADER_NAME_X_SCOPE = "x-gw-ims-x-scope";
  public static final String HEADER_NAME_ENVIRONMENT = "x-gw-ims-as";
  public static final String HEADER_NAME_CREATED_AT = "x-gw-ims-created-at";
  public static final String HEADER_NAME_EXPIRES_IN = "x-gw-ims-expires-in";
  public static final String HEADER_NAME_USER_EMAIL = "x-gw-ims-email";
  public static final String HEADER_NAME_COUNTRY_CODE = "x-gw-ims-country-code";
  public static final String HEADER_NAME_DISPLAY_NAME = "x-gw-ims-display-name";
  public static final String HEADER_NAME_FIRST_NAME = "x-gw-ims-first-name";
  public static final String HEADER_NAME_LAST_NAME = "x-gw-ims-last-name";
  public static final String HEADER_NAME_REGION = "x-gw-ims-region";

  public static final String HEADER_NAME_USER_TOKEN = "x-user-token";

  public static final String HEADER_NAME_GATEWAY_AUTHORIZATION_TOKEN = "x-gw-ims-authorization";

  private Map<String, List<String>> headerValuesMap;
  private Map<String, List<String>> queryParamValuesMap;

  public AdobeIOAuthInfo() {
    // CASE_INSENSITIVE_ORDER makes keys such as X-GW-IMS-CLIENT-ID and x-gw-ims-client-id the same
    // entry, as HTTP header names are; a later put under either casing replaces the earlier list.
    this.headerValuesMap = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
    this.queryParamValuesMap = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
  }

  public String getClientId() {
    return getHeaderValue(HEADER_NAME_CLIENT_ID);
  }

  public String getUserId() {
    return getHeaderValue(HEADER_NAME_USER_ID);
  }

  public String getAuthorizationScope() {
    return getHeaderValue(HEADER_NAME_SCOPE);
  }

  public String getEnvironment() {
    return getHeaderValue(HEADER_NAME_ENVIRONMENT);
  }

  public String getCreatedAt() {
    return getHeaderValue(HEADER_NAME_CREATED_AT);
  }

  public String getExpiresIn() {
    return getHeaderValue(HEADER_NAME_EXPIRES_IN);
  }

  public String getUserEmail() {
    return getHeaderValue(HEADER_NAME_USER_EMAIL);
  }

  public String getCountryCode() {
    return getHeaderValue(HEADER_NAME_COUNTRY_CODE);
  }

  public String getDisplayName() {
    return getHeaderValue(HEADER_NAME_DISPLAY_NAME);
  }

  public String getFirstName() {
    return getHeaderValue(HEADER_NAME_FIRST_NAME);
  }

  public String getLastName() {
    return getHeaderValue(HEADER_NAME_LAST_NAME);
  }

  public String getRegion() {
    return getHeaderValue(HEADER_NAME_REGION);
  }

  /**
   * Reads the standard Authorization header, unlike the gateway-specific token returned by
   * getGatewayAuthorizationToken.
   */
  public String getAuthorizationToken() {
    return getHeaderValue(HttpHeaders.AUTHORIZATION);
  }

  public String getXUserToken() {
    return getHeaderValue(HEADER_NAME_USER_TOKEN);
  }

  public String getXUserScope() {
    return getHeaderValue(HEADER_NAME_X_SCOPE);
  }

  public String getGatewayAuthorizationToken() {
    return getHeaderValue(HEADER_NAME_GATEWAY_AUTHORIZATION_TOKEN);
  }

  /**
   * Multiple values are merged into one string: a stored list of a and b yields a,b. A null name,
   * a missing name or an empty stored list each give null, so callers cannot tell these cases
   * apart.
   */
  public String getHeaderValue(String headerName) {
    if (headerName != null) {
      List<String> headerValuesList = headerValuesMap.get(headerName);
      if (headerValuesList != null && !headerValuesList.isEmpty()) {
        return String.join(",", headerValuesList);
      }
    }

    return null;
  }

  /**
   * Returns the stored list itself, or null when the name is null or absent; unlike
   * getHeaderValue, an empty list comes back as it is.
   */
  public List<String> getHeaderValues(String headerName) {
    if (headerName != null) {
      return headerValuesMap.get(headerName);
    }

    return null;
  }

  /**
   * A null or empty name is ignored and yields null; otherwise the result is whatever list was
   * stored under that name before, or null. A null value list is stored as given.
   */
  public List<String> setHeaderValues(String headerName, List<String> headerValues) {
    if (headerName != null && !headerName.isEmpty()) {
      return headerValuesMap.put(headerName, headerValues);
    }

    return null;
  }

  /**
   * Query parameter access mirrors the header methods, using its own case-insensitive map.
   */
  public String getQueryParamValue(String paramName) {
    if (paramName != null) {
      List<String> paramValuesList = queryParamValuesMap.get(paramName);
      if (paramValuesList != null && !paramValuesList.isEmpty()) {
        return String.join(",", paramValuesList);
      }
    }

    return null;
  }

  public List<String> getQueryParamValues(String paramName) {
    if (paramName != null) {
      return queryParamValuesMap.get(paramName);
    }

    return null;
  }

  public List<String> setQueryParamValues(String paramName, List<String> paramValuesList) {
    if (paramName != null && !paramName.isEmpty()) {
      return queryParamValuesMap.put(paramName, paramValuesList);
    }

    return null;
  }
}
