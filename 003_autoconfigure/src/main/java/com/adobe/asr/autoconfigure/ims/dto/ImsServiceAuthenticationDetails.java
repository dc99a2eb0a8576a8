package com.adobe.asr.autoconfigure.ims.dto;

import com.adobe.asr.connector.ims.IMSConnector;

import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;

/** A Pojo to hold ims service authentication details. */
public class ImsServiceAuthenticationDetails {
  /** IMS service client id. */
  private String imsServiceClientId;

  /** IMS connector implementation. */
  private IMSConnector imsConnector;

  /** HTTP servlet request. */
  private HttpServletRequest request;

  /** ContainerRequestContext request. */
  private ContainerRequestContext requestContext;

  /** Whitelisted client user ids. */
  private Map<String, String> whiteListedClientUserIds;

  /** IMS scopes required. */
  private Set<String> requiredImsScopes;

  /**
   * Map of client user id whitelist for APIs, where the API is the key and map of whitelisted
   * client user ids is value.
   */
  private Map<String, Map<String, String>> whiteListedClientUserIdsMapByApi;

  /**
   * Map of required IMS scopes for APIs, where the API is the key and Set of required ims scopes
   * is value.
   */
  private Map<String, Set<String>> requiredImsScopesSetByApi;

  /**
   * Setters return this, so calls can be chained. Collections are stored and returned by
   * reference, so changes made by a caller show up here.
   */
  public Map<String, String> getWhiteListedClientUserIds() {
    return whiteListedClientUserIds;
  }

  public ImsServiceAuthenticationDetails setWhiteListedClientUserIds(
      Map<String, String> whiteListedClientUserIds) {
    this.whiteListedClientUserIds = whiteListedClientUserIds;
    return this;
  }

  public Set<String> getRequiredImsScopes() {
    return requiredImsScopes;
  }

  public ImsServiceAuthenticationDetails setRequiredImsScopes(Set<String> requiredImsScopes) {
    this.requiredImsScopes = requiredImsScopes;
    return this;
  }

  /**
   * Keyed by API; each value is a whitelist map for that API. A missing key returns null, so
   * callers must handle an absent API entry.
   */
  public Map<String, Map<String, String>> getWhiteListedClientUserIdsMapByApi() {
    return whiteListedClientUserIdsMapByApi;
  }

  public ImsServiceAuthenticationDetails setWhiteListedClientUserIdsMapByApi(
      Map<String, Map<String, String>> whiteListedClientUserIdsMapByApi) {
    this.whiteListedClientUserIdsMapByApi = whiteListedClientUserIdsMapByApi;
    return this;
  }

  /**
   * Keyed by API; each value is the set of scopes required for that API. Like the whitelist map,
   * it is null until set.
   */
  public Map<String, Set<String>> getRequiredImsScopesSetByApi() {
    return requiredImsScopesSetByApi;
  }

  public ImsServiceAuthenticationDetails setRequiredImsScopesSetByApi(
      Map<String, Set<String>> requiredImsScopesSetByApi) {
    this.requiredImsScopesSetByApi = requiredImsScopesSetByApi;
    return this;
  }

  public String getImsServiceClientId() {
    return imsServiceClientId;
  }

  public ImsServiceAuthenticationDetails setImsServiceClientId(String imsServiceClientId) {
    this.imsServiceClientId = imsServiceClientId;
    return this;
  }

  public IMSConnector getImsConnector() {
    return imsConnector;
  }

  public ImsServiceAuthenticationDetails setImsConnector(IMSConnector imsConnector) {
    this.imsConnector = imsConnector;
    return this;
  }

  /**
   * Either the servlet request or the JAX-RS context may be filled, depending on the calling
   * stack. The other is left null.
   */
  public HttpServletRequest getRequest() {
    return request;
  }

  public ImsServiceAuthenticationDetails setRequest(HttpServletRequest request) {
    this.request = request;
    return this;
  }

  public ContainerRequestContext getRequestContext() {
    return requestContext;
  }

  public ImsServiceAuthenticationDetails setRequestContext(
      ContainerRequestContext requestContext) {
    this.requestContext = requestContext;
    return this;
  }
}
