/*
 * HTTP header names for org ID, API key, authorization, request ID and user or service auth, with
 * the JSON content-type value and an error field name.
 */
package com.adobe.momentumconsumer.constants;

public class HeaderConstants {
  public static final String HEADER_IMS_ORG = "x-gw-ims-org-id";
  public static final String HEADER_API_KEY = "x-api-key";
  public static final String HEADER_AUTHORIZATION = "Authorization";
  public static final String HEADER_REQUEST_ID = "x-request-id";
  public static final String HEADER_USER_AUTH = "x-user-auth";
  public static final String HEADER_SERVICE_AUTH = "x-service-auth";
  public static final String CONTENT = "Content-Type";
  public static final String CONTENT_TYPE = "application/json";
  /**
   * Ends in a space so a token can follow it directly.
   */
  public static final String AUTH_BEARER_PREFIX = "Bearer ";
  public static final String ERROR_FIELD = "error";
}
