/*
 * Holds what user IMS authentication works from: the client id, the connector, a servlet request,
 * a JAX-RS request context and the required scopes. Unlike ImsServiceAuthenticationDetails it has
 * no whitelist or per-API maps. Setters return this so calls chain, as in new
 * ImsUserAuthenticationDetails().setImsConnector(c).setRequiredImsScopes(s).
 */
package com.adobe.asr.autoconfigure.ims.dto;

import com.adobe.asr.connector.ims.IMSConnector;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;

/** A Pojo to hold ims user authentication details */
public class ImsUserAuthenticationDetails {
  /** IMS service client id. */
  private String imsServiceClientId;

  /** IMS connector implementation. */
  private IMSConnector imsConnector;

  /** HTTP servlet request. */
  private HttpServletRequest request;

  /** ContainerRequestContext request. */
  private ContainerRequestContext requestContext;

  /** Required IMS scopes. */
  private Set<String> requiredImsScopes;

  /**
   * Sets nothing, so every field stays null until its setter is called.
   */
  public ImsUserAuthenticationDetails() {}

  public String getImsServiceClientId() {
    return imsServiceClientId;
  }

  public ImsUserAuthenticationDetails setImsServiceClientId(String imsServiceClientId) {
    this.imsServiceClientId = imsServiceClientId;
    return this;
  }

  public IMSConnector getImsConnector() {
    return imsConnector;
  }

  public ImsUserAuthenticationDetails setImsConnector(IMSConnector imsConnector) {
    this.imsConnector = imsConnector;
    return this;
  }

  public HttpServletRequest getRequest() {
    return request;
  }

  public ImsUserAuthenticationDetails setRequest(HttpServletRequest request) {
    this.request = request;
    return this;
  }

  public Set<String> getRequiredImsScopes() {
    return requiredImsScopes;
  }

  /**
   * Keeps the caller's set by reference, without copying it, so later changes to that set show
   * through the getter.
   */
  public ImsUserAuthenticationDetails setRequiredImsScopes(Set<String> requiredImsScopes) {
    this.requiredImsScopes = requiredImsScopes;
    return this;
  }

  public ContainerRequestContext getRequestContext() {
    return requestContext;
  }

  /**
   * Stored apart from the servlet request, and neither setter clears the other.
   */
  public ImsUserAuthenticationDetails setRequestContext(
      ContainerRequestContext requestContext) {
    this.requestContext = requestContext;
    return this;
  }
}
