/*
 * Talks over HTTP to an identity service. It validates access and device tokens, fetches user
 * profiles and organizations, pages through organization roles, and issues service, exchange,
 * offline and third-party JWT tokens. Most public calls check their required arguments, then build
 * a form-encoded POST or a GET on a web target inherited from the base class. They tag the request
 * with a debug id from getDebugId() and run it through executeRequest with command options named
 * after the operation. A non-200 status becomes an IMSConnectorException carrying that status and
 * the server's body, while processing and transport failures become IMSConnectorRuntimeException.
 * Two caches are shared with the base class: issued service tokens, held as ServiceTokenMetadata,
 * and token validation results.
 */
package com.adobe.asr.connector.ims.impl;

import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.HEADER_AUTHORIZATION;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.PARAM_ACCESS_TOKEN;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.PARAM_AUTH_SRC;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.PARAM_BEARER_TOKEN;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.PARAM_CLIENT_ID;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.PARAM_CLIENT_SECRET;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.PARAM_CODE;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.PARAM_EMAIL;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.PARAM_GRANT_TYPE;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.PARAM_GUID;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.PARAM_JWT_TOKEN;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.PARAM_SCOPE;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.PARAM_SERVICE_TOKEN;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.PARAM_TOKEN;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.PARAM_TYPE;
import static javax.ws.rs.core.Response.Status.BAD_REQUEST;
import static javax.ws.rs.core.Response.Status.OK;

import com.adobe.asr.commons.AsrConstants;
import com.adobe.asr.commons.cache.AsrCache;
import com.adobe.asr.connector.core.AsrHttpRequest;
import com.adobe.asr.connector.ims.IMSConnector;
import com.adobe.asr.connector.ims.dto.IMSAccessToken;
import com.adobe.asr.connector.ims.dto.IMSExchangeToken;
import com.adobe.asr.connector.ims.dto.IMSHealthResponse;
import com.adobe.asr.connector.ims.dto.IMSOfflineToken;
import com.adobe.asr.connector.ims.dto.IMSServiceToken;
import com.adobe.asr.connector.ims.dto.IMSUserProfile;
import com.adobe.asr.connector.ims.dto.Organization;
import com.adobe.asr.connector.ims.dto.OrganizationRole;
import com.adobe.asr.connector.ims.dto.OrganizationRoleResponse;
import com.adobe.asr.connector.ims.dto.ServiceTokenMetadata;
import com.adobe.asr.connector.ims.dto.ValidateIMSTokenResponse;
import com.adobe.asr.connector.ims.exception.IMSConnectorException;
import com.adobe.asr.connector.ims.exception.IMSConnectorRuntimeException;
import com.adobe.asr.resiliency.exception.AsrCommandException;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;
import com.google.common.cache.Cache;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connector whose base class is typed on ServiceTokenMetadata, so the service-token cache it
 * manages stores issue time, lifetime and token string together. Most public operations come in
 * pairs, where the shorter overload forwards null as the command-options override.
 */
public class IMSConnectorImpl extends ImsConnectorBase<ServiceTokenMetadata> implements IMSConnector {
  private static final Logger logger = LoggerFactory.getLogger(IMSConnectorImpl.class);
  /**
   * Shared between the log line and the runtime exception thrown when a service-token response
   * cannot be processed, so both carry the same text.
   */
  private static final String PROBLEM_PROCESSING_GENERATE_IMS_SERVICE_TOKEN_RESPONSE = "Problem processing generate IMS service token response";
  private static final String FROM_SERVER = "from server - {}";

  /**
   * The only constructor that calls the base constructor. Every other constructor delegates here
   * through this(...), so init() runs exactly once per instance, and always after the base class
   * has received the root URL, configuration, cache and resiliency settings.
   */
  public IMSConnectorImpl(final String rootUrl, final boolean enableServiceTokenCache,
                          final Map<String, Object> configProperties, final AsrCache cache, final boolean enableResiliency,
                          final AsrCommandOptions options) {
    super(rootUrl, enableServiceTokenCache, configProperties, cache, enableResiliency, options);
    // Runs after super(...) has returned, so it can rely on everything the base constructor
    // stored.
    init();
  }

  /**
   * Hook over the service-token cache: when the base class's expiry check says the entry has
   * expired or is close to it, the entry is dropped, so the next lookup under that key misses and
   * a new token has to be requested. A token that is still fresh is left untouched.
   */
  @Override
  protected void invalidateTokenIfExpired(final Cache<String, ServiceTokenMetadata> tokenCache, final String cacheKey,
                                          final ServiceTokenMetadata tokenMetadata) {
    if (tokenHasOrIsAboutToExpire(tokenMetadata)) {
      logger.debug("Previously generated IMS service token has expired. Invalidating entry in cache.");
      tokenCache.invalidate(cacheKey);
    }
  }

  /**
   * Convenience constructor with resiliency off and no command options.
   */
  public IMSConnectorImpl(final String rootUrl, final boolean enableServiceTokenCache,
                          final Map<String, Object> configProperties, final AsrCache cache) {
    this(rootUrl, enableServiceTokenCache, configProperties, cache, false, null);
  }

  /**
   * Convenience constructor with no shared cache, resiliency off and no command options.
   */
  public IMSConnectorImpl(final String rootUrl, final boolean enableServiceTokenCache,
                          final Map<String, Object> configProperties) {
    this(rootUrl, enableServiceTokenCache, configProperties, null, false, null);
  }

  /**
   * Convenience constructor with no shared cache and no command options, letting the caller choose
   * resiliency.
   */
  public IMSConnectorImpl(final String rootUrl, final boolean enableServiceTokenCache,
                          final Map<String, Object> configProperties, final boolean enableResiliency) {
    this(rootUrl, enableServiceTokenCache, configProperties, null, enableResiliency, null);
  }

  /**
   * Convenience constructor with no shared cache, letting the caller choose resiliency and command
   * options.
   */
  public IMSConnectorImpl(final String rootUrl, final boolean enableServiceTokenCache,
                          final Map<String, Object> configProperties, final boolean enableResiliency,
                          final AsrCommandOptions options) {
    this(rootUrl, enableServiceTokenCache, configProperties, null, enableResiliency, options);
  }

  /**
   * Probes the health-check target with a plain GET. Unlike the other calls it never throws: any
   * exception is logged and an IMSHealthResponse is still returned. In that case neither the
   * status code nor the health-check URL has been set on it, because both are set only after
   * executeRequest returns.
   */
  @Override
  public IMSHealthResponse health() {
    IMSHealthResponse responseDTO = new IMSHealthResponse();
    Response response = null;
    try {
      // No command options are applied here, so the request runs with whatever the base request
      // carries by default.
      AsrHttpRequest asrHttpRequest = new AsrHttpRequest(healthCheckWebTarget);
      asrHttpRequest.setMethod(AsrHttpRequest.HttpMethod.GET);
      response = executeRequest(asrHttpRequest);
      int statusCode = response.getStatus();
      responseDTO.setStatusCode(statusCode);
      responseDTO.setHealthCheckUrl(healthCheckWebTarget.getUri().toString());
      logger.debug("Http status code returned for health check - {}", statusCode);
    } catch (Exception e) {
      logger.error("Problem checking for IMS health", e);
    } finally {
      if (response != null) {
        response.close();
      }
    }
    return responseDTO;
  }

  @Override
  public IMSUserProfile getUserProfile(final String clientId, final String accessToken) throws IMSConnectorException {
    return getUserProfile(clientId, accessToken, null);
  }

  /**
   * Looks up the profile of the user who owns an access token. Both the client id and the token go
   * in the form body, and the client id is also sent as the X-IMS-ClientID header. The DTO read
   * from a 200 response is returned; any other status raises IMSConnectorException with that
   * status and the server's body text.
   */
  @Override
  public IMSUserProfile getUserProfile(final String clientId, final String accessToken,
                                       final AsrCommandOptions commandOptionsOverride) throws IMSConnectorException {
    logger.debug("Entering getUserProfile clientId={}", clientId);
    IMSUserProfile responseDTO = new IMSUserProfile();
    Response response = null;
    try {
      // Checked before anything is sent; an empty or null client id or token fails with a
      // 400-coded IMSConnectorException instead of a network call.
      if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(accessToken)) {
        throw new IMSConnectorException(BAD_REQUEST.getStatusCode(), "Client Id and access token are required");
      }

      Form form = new Form();
      form.param(PARAM_CLIENT_ID, clientId);
      form.param(PARAM_BEARER_TOKEN, accessToken);
      String debugId = getDebugId();

      AsrHttpRequest asrHttpRequest = new AsrHttpRequest(getUserProfileWebTarget)
          .setMediaType(MediaType.APPLICATION_JSON_TYPE).setMethod(AsrHttpRequest.HttpMethod.POST)
          .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, debugId))
          .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));
      response = executeRequest(setCommandOptions(asrHttpRequest, "getUserProfile", commandOptionsOverride));

      logger.debug("Http status code for get user profile - {}", response.getStatus());
      // Only exactly 200 counts as success. Other 2xx codes, such as 204, are treated as errors
      // and their body is read as text for the message.
      if (response.getStatus() != OK.getStatusCode()) {
        String serverResponseStr = response.readEntity(String.class);
        logger.error("Problem retrieving user profile from server. X-Debug-ID: {}. Server response - {}", debugId,
                     serverResponseStr);
        throw new IMSConnectorException(response.getStatus(),
                                        "Invalid http status while retrieving user profile: " + serverResponseStr);
      }
      responseDTO = response.readEntity(IMSUserProfile.class);
    } catch (ProcessingException | AsrCommandException e) {
      logger.error("Problem processing retrieve user profile response", e);
      throw new IMSConnectorRuntimeException("Problem processing retrieve user profile response", e);
    } catch (WebApplicationException e) {
      logger.error("Problem sending request to retrieve user profile", e);
      throw new IMSConnectorRuntimeException("Problem sending request to retrieve user profile", e);
    } finally {
      // Runs on every exit, including the early validation throw, when response is still null.
      closeResponse(response);
      logger.debug("Exiting getUserProfile response={}", response);
    }
    return responseDTO;
  }

  @Override
  public IMSUserProfile getUserProfileByGuid(final String clientId, final String serviceToken, final String userGuid)
      throws IMSConnectorException {
    return getUserProfileByGuid(clientId, serviceToken, userGuid, null);
  }

  /**
   * Admin lookup of a profile by user GUID, authorized by a service token sent as the bearer form
   * field. It posts to the admin profile target and returns the parsed profile on 200.
   */
  @Override
  public IMSUserProfile getUserProfileByGuid(final String clientId, final String serviceToken, final String userGuid,
                                             final AsrCommandOptions commandOptionsOverride)
      throws IMSConnectorException {
    logger.debug("Entering getUserProfileByGuid");
    IMSUserProfile responseDTO = new IMSUserProfile();
    Response response = null;
    try {
      if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(serviceToken) || StringUtils.isEmpty(userGuid)) {
        throw new IMSConnectorException(BAD_REQUEST.getStatusCode(), "Client Id access token and user GUID are required");
      }
      // The GUID is expected in the form "id@authSrc". The part before the first "@" is sent as
      // the guid and the part after it as the auth source. A value without "@" is a bad request.
      String[] split = userGuid.split("@");
      // String.split drops trailing empty strings, so "abc@" yields one element and is rejected
      // here. "@src" yields two elements and passes, with an empty guid. For "abc@src@x", guid is
      // "abc", auth_src is "src" and "x" is not sent.
      if (split.length < 2) {
        throw new IMSConnectorException(BAD_REQUEST.getStatusCode(), "User GUID must have the form id@authSrc");
      }

      Form form = new Form();
      form.param(PARAM_BEARER_TOKEN, serviceToken);
      form.param(PARAM_CLIENT_ID, clientId);
      form.param(PARAM_GUID, split[0]);
      form.param(PARAM_AUTH_SRC, split[1]);
      String debugId = getDebugId();

      AsrHttpRequest asrHttpRequest = new AsrHttpRequest(getUserProfileAdminWebTarget)
          .setMediaType(MediaType.APPLICATION_JSON_TYPE).setMethod(AsrHttpRequest.HttpMethod.POST)
          .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, debugId))
          .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));
      response = executeRequest(
          setCommandOptions(asrHttpRequest, "getUserProfileByGuid", commandOptionsOverride));

      logger.debug("Http status code for get user profile by guid - {}", response.getStatus());
      if (response.getStatus() != OK.getStatusCode()) {
        String serverResponseStr = response.readEntity(String.class);
        logger.error("Problem retrieving user profile by guid from server. X-Debug-ID: {}. Server response - {}",
                     debugId, serverResponseStr);
        throw new IMSConnectorException(response.getStatus(),
                                        "Invalid http status while retrieving user profile by guid: " + serverResponseStr);
      }
      responseDTO = response.readEntity(IMSUserProfile.class);
    } catch (ProcessingException | AsrCommandException e) {
      logger.error("Problem processing retrieve user profile by guid response");
      throw new IMSConnectorRuntimeException("Problem processing retrieve user profile by guid response", e);
    } catch (WebApplicationException e) {
      logger.error("Problem sending request to retrieve user profile by guid");
      throw new IMSConnectorRuntimeException("Problem sending request to retrieve user profile by guid", e);
    } finally {
      closeResponse(response);
      logger.debug("Exiting getUserProfileByGuid response={}", response);
    }
    return responseDTO;
  }

  @Override
  public IMSUserProfile getUserProfileByEmail(final String serviceToken, final String email, final String authSrc)
      throws IMSConnectorException {
    return getUserProfileByEmail(serviceToken, email, authSrc, null);
  }

  /**
   * Admin lookup of a profile by e-mail, authorized by a service token. It takes no client id, so
   * only the debug-id header is set; the X-IMS-ClientID header used by the other calls is absent.
   */
  @Override
  public IMSUserProfile getUserProfileByEmail(final String serviceToken, final String email, final String authSrc,
                                              final AsrCommandOptions commandOptionsOverride)
      throws IMSConnectorException {
    logger.debug("Fetching user profile by email");
    IMSUserProfile responseDTO = new IMSUserProfile();
    Response response = null;
    try {
      if (StringUtils.isEmpty(email) || StringUtils.isEmpty(serviceToken)) {
        throw new IMSConnectorException(BAD_REQUEST.getStatusCode(), "E-mail and access token are required");
      }

      Form form = new Form();
      form.param(PARAM_BEARER_TOKEN, serviceToken);
      form.param(PARAM_EMAIL, email);
      // The auth source is optional here; when it is empty the field is left out of the form
      // entirely rather than sent blank.
      if (!StringUtils.isEmpty(authSrc)) {
        form.param(PARAM_AUTH_SRC, authSrc);
      }
      String debugId = getDebugId();

      AsrHttpRequest asrHttpRequest = new AsrHttpRequest(getUserProfileAdminEmailWebTarget)
          .setMediaType(MediaType.APPLICATION_JSON_TYPE).setMethod(AsrHttpRequest.HttpMethod.POST)
          .setHeaders(ImmutableMap.of(X_DEBUG_ID_HEADER, debugId))
          .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));
      response = executeRequest(
          setCommandOptions(asrHttpRequest, "getUserProfileByEmail", commandOptionsOverride));

      logger.debug("Http status code for get user profile by email - {}", response.getStatus());
      if (response.getStatus() != OK.getStatusCode()) {
        String serverResponseStr = response.readEntity(String.class);
        logger.error("Problem retrieving user profile by email from server. X-Debug-ID: {}. Server response - {}",
                     debugId, serverResponseStr);
        throw new IMSConnectorException(response.getStatus(),
                                        "Invalid http status while retrieving user profile by email: " + serverResponseStr);
      }
      responseDTO = response.readEntity(IMSUserProfile.class);
    } catch (ProcessingException | AsrCommandException e) {
      logger.error("Problem processing retrieve user profile by email response");
      throw new IMSConnectorRuntimeException("Problem processing retrieve user profile by email response", e);
    } catch (WebApplicationException e) {
      logger.error("Problem sending request to retrieve user profile by email");
      throw new IMSConnectorRuntimeException("Problem sending request to retrieve user profile by email", e);
    } finally {
      closeResponse(response);
      logger.debug("Exiting getUserProfileByEmail response={}", response);
    }
    return responseDTO;
  }

  /**
   * Only to be used for access tokens. See validateDeviceToken method for device access token
   */
  @Override
  public ValidateIMSTokenResponse validateAccessToken(final String clientId, final String accessToken)
      throws IMSConnectorException {
    return validateToken(clientId, accessToken, "access_token", null);
  }

  /**
   * Only to be used for access tokens. See validateDeviceToken method for device access token
   */
  @Override
  public ValidateIMSTokenResponse validateAccessToken(final String clientId, final String accessToken,
                                                      final AsrCommandOptions commandOptionsOverride)
      throws IMSConnectorException {
    return validateToken(clientId, accessToken, "access_token", commandOptionsOverride);
  }

  @Override
  public ValidateIMSTokenResponse validateDeviceToken(final String clientId, final String accessToken)
      throws IMSConnectorException {

    return validateToken(clientId, accessToken, "device_token", null);
  }

  @Override
  public ValidateIMSTokenResponse validateDeviceToken(final String clientId, final String accessToken,
                                                      final AsrCommandOptions commandOptionsOverride)
      throws IMSConnectorException {

    return validateToken(clientId, accessToken, "device_token", commandOptionsOverride);
  }

  /**
   * Shorthand for the four-argument form with no command-options override.
   */
  @Override
  public String generateServiceToken(final String clientId, final String clientSecret, final String clientCode)
      throws IMSConnectorException {
    return generateServiceToken(clientId, clientSecret, clientCode, null);
  }

  /**
   * Returns only the token string. Issuing and caching are left to the base class's
   * generateAndCacheServiceToken, which receives the same client id, secret, code and override.
   */
  @Override
  public String generateServiceToken(final String clientId, final String clientSecret, final String clientCode,
                                     final AsrCommandOptions commandOptionsOverride) throws IMSConnectorException {
    logger.debug("Entering generateServiceToken clientId={}", clientId);
    // All three credentials are required; a missing one fails with a 400 code before any cache
    // lookup or request.
    if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(clientSecret) || StringUtils.isEmpty(clientCode)) {
      throw new IMSConnectorException(BAD_REQUEST.getStatusCode(),
                                      "Client Id, client secret and client code are required");
    }
    return generateAndCacheServiceToken(clientId, clientSecret, clientCode, commandOptionsOverride).getToken();
  }

  /**
   * Evicts a cached service token without making a request. Only the client id and client code are
   * needed, not the secret.
   */
  @Override
  public void removeCachedServiceToken(final String clientId, final String clientCode)
      throws IMSConnectorException {
    logger.debug("Entering removeServiceTokenFromCache clientId={}", clientId);
    if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(clientCode)) {
      throw new IMSConnectorException(BAD_REQUEST.getStatusCode(),
                                      "Client Id and client code are required");
    }
    generateAndRemoveServiceTokenFromCache(clientId, clientCode);
  }

  @Override
  public String exchangeThirdpartyJwtToken(final String clientId, final String clientSecret, final String jwtToken)
      throws IMSConnectorException {
    return exchangeThirdpartyJwtToken(clientId, clientSecret, jwtToken, null);
  }

  /**
   * Trades a third-party JWT for an access token. The client id, secret and JWT go in the form
   * body, and on 200 only the access-token field of the parsed IMSAccessToken is returned.
   */
  @Override
  public String exchangeThirdpartyJwtToken(final String clientId, final String clientSecret, final String jwtToken,
                                           final AsrCommandOptions commandOptionsOverride) throws IMSConnectorException {
    logger.debug("Entering exchangeThirdpartyJwtToken clientId={}", clientId);
    // Validation sits outside the try, so a bad argument is thrown before a response variable
    // exists and the finally block is never entered.
    if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(clientSecret) || StringUtils.isEmpty(jwtToken)) {
      throw new IMSConnectorException(BAD_REQUEST.getStatusCode(),
                                      "Client Id, client secret and jwt token are required");
    }
    Response response = null;
    try {
      Form form = new Form();
      form.param(PARAM_CLIENT_ID, clientId);
      form.param(PARAM_CLIENT_SECRET, clientSecret);
      form.param(PARAM_JWT_TOKEN, jwtToken);
      logger.debug("Exchanging third party JWT token for client id - {}", clientId);
      String debugId = getDebugId();

      AsrHttpRequest asrHttpRequest = new AsrHttpRequest(exchangeJwtWebTarget)
          .setMediaType(MediaType.APPLICATION_JSON_TYPE).setMethod(AsrHttpRequest.HttpMethod.POST)
          .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, debugId))
          .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));
      response = executeRequest(
          setCommandOptions(asrHttpRequest, "exchangeThirdpartyJwtToken", commandOptionsOverride));

      if (response.getStatus() != OK.getStatusCode()) {
        String serverResponseStr = response.readEntity(String.class);
        logger.error(
            "Problem exchanging third party JWT token. X-Debug-ID: {}. Status code - {}. Response from server - {}",
            debugId, response.getStatus(), serverResponseStr);
        throw new IMSConnectorException(response.getStatus(),
                                        "Invalid http status while exchanging third party JWT token: " + serverResponseStr);
      }
      IMSAccessToken imsAccessToken = response.readEntity(IMSAccessToken.class);
      logger.debug("New third party JWT token exchanged for client id - {}", clientId);
      return imsAccessToken.getAccessToken();
    } catch (ProcessingException | AsrCommandException e) {
      logger.error("Problem processing exchange third party JWT token response", e);
      throw new IMSConnectorRuntimeException("Problem processing exchange third party JWT token response", e);
    } catch (WebApplicationException e) {
      logger.error("Problem sending request to exchange third party JWT token", e);
      throw new IMSConnectorRuntimeException("Problem sending request to exchange third party JWT token", e);
    } finally {
      closeResponse(response);
      logger.debug("Exiting exchangeThirdpartyJwtToken response={}", response);
    }
  }

  /**
   * Performs an authorization_code grant using the client id, secret and code, and wraps the
   * result for the cache. On 200 it returns metadata built from the local clock at the moment the
   * response was read, the server's expires_in value and the access token. Other statuses raise
   * IMSConnectorException with a message naming the client.
   */
  @Override
  protected ServiceTokenMetadata requestServiceToken(final String clientId, final String clientSecret,
                                                     final String clientCode, final AsrCommandOptions commandOptionsOverride)
      throws IMSConnectorException {
    Response response = null;
    try {
      Form form = new Form();
      form.param(PARAM_GRANT_TYPE, "authorization_code");
      form.param(PARAM_CLIENT_ID, clientId);
      form.param(PARAM_CLIENT_SECRET, clientSecret);
      form.param(PARAM_CODE, clientCode);
      logger.debug("Generating new IMS service token for client id - {}", clientId);
      String debugId = getDebugId();

      AsrHttpRequest asrHttpRequest = new AsrHttpRequest(generateServiceTokenWebTarget)
          .setMediaType(MediaType.APPLICATION_JSON_TYPE).setMethod(AsrHttpRequest.HttpMethod.POST)
          .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, debugId))
          .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));
      response = executeRequest(
          setCommandOptions(asrHttpRequest, "generateServiceToken", commandOptionsOverride));

      if (response.getStatus() != OK.getStatusCode()) {
        String serverResponseStr = response.readEntity(String.class);
        logger.error(
            "Problem generating IMS service token for client {}. X-Debug-ID: {}. Status code - {}. Response from server - {}",
            clientId, debugId, response.getStatus(), serverResponseStr);
        throw new IMSConnectorException(response.getStatus(),
                                        String.format("Invalid http status while generating service token for client %s: %s",
                                                      clientId, serverResponseStr));
      }
      IMSServiceToken imsServiceToken = response.readEntity(IMSServiceToken.class);
      logger.debug("New IMS service token generated for client id - {}", clientId);
      // The issue time is taken when the response is read, not when the request was sent, so the
      // token's lifetime is counted from receipt.
      return new ServiceTokenMetadata(System.currentTimeMillis(), imsServiceToken.getExpiresIn(),
                                      imsServiceToken.getAccessToken());
    } catch (ProcessingException | AsrCommandException e) {
      logger.error(PROBLEM_PROCESSING_GENERATE_IMS_SERVICE_TOKEN_RESPONSE);
      throw new IMSConnectorRuntimeException(PROBLEM_PROCESSING_GENERATE_IMS_SERVICE_TOKEN_RESPONSE, e);
    } catch (WebApplicationException e) {
      logger.error("Problem sending request to generate IMS service token");
      throw new IMSConnectorRuntimeException("Problem sending request to generate IMS service token", e);
    } finally {
      closeResponse(response);
      logger.debug("Exiting generateServiceToken response={}", response);
    }
  }

  //For access tokens use "access_token" for device tokens use "device_token"
  private ValidateIMSTokenResponse validateToken(final String clientId, final String accessToken,
                                                 final String tokenType, final AsrCommandOptions commandOptionsOverride)
      throws IMSConnectorException {
    logger.debug("Entering validateToken clientId={}, tokenType={}", clientId, tokenType);
    Response response = null;
    ValidateIMSTokenResponse responseDTO;
    if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(accessToken)) {
      throw new IMSConnectorException(BAD_REQUEST.getStatusCode(), "Client Id and access token are required");
    }
    try {
      // The cleansed token is used both for the cache key and for the form field, so a raw token
      // and a cleansed form of the same token map to the same cache entry.
      String tokenWithoutBearerPrefix = cleanseToken(accessToken);
      Optional<String> cacheKey = buildTokenCacheKey(clientId, tokenWithoutBearerPrefix, tokenType);
      responseDTO = retrieveValidateTokenCache(cacheKey);
      // A cache hit returns before any request is built. The finally block still runs, with
      // response still null.
      if (responseDTO != null) {
        return responseDTO;
      }
      Form form = new Form();
      form.param(PARAM_CLIENT_ID, clientId);
      form.param(PARAM_TYPE, tokenType);
      form.param(PARAM_TOKEN, tokenWithoutBearerPrefix);
      String debugId = getDebugId();

      AsrHttpRequest asrHttpRequest = new AsrHttpRequest(validateTokenWebTarget)
          .setMediaType(MediaType.APPLICATION_JSON_TYPE).setMethod(AsrHttpRequest.HttpMethod.POST)
          .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, debugId))
          .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));
      response = executeRequest(setCommandOptions(asrHttpRequest, "validateToken", commandOptionsOverride));

      logger.debug("Http status code for validate token - {}", response.getStatus());
      if (response.getStatus() != OK.getStatusCode()) {
        //if it's not 200, there's been an error which is not equivalent to returning a token that's not valid!
        responseDTO = new ValidateIMSTokenResponse();
        responseDTO.setTokenValid(false);
        String serverResponseStr = response.readEntity(String.class);
        logger.error(
            "Problem validating IMS token. X-Debug-ID: {}. Status code - {}. Response from server - {}",
            debugId, response.getStatus(), serverResponseStr);
        throw new IMSConnectorException(response.getStatus(),
                                        "Invalid http status while validating token: " + serverResponseStr);
      }
      responseDTO = response.readEntity(ValidateIMSTokenResponse.class);
      // Stored only after a 200 reply parsed without error; a parse failure skips this line and
      // goes to the runtime-exception path.
      updateTokenCache(cacheKey, responseDTO);

      // The environment is read only when the reply carries an IMS token object, so a reply
      // without one logs an empty string instead of failing.
      logger.debug("Validate token response from server. [Token valid - {}] [Env - {}] [Failure reason - {}]",
                   responseDTO.isTokenValid(), responseDTO.getImsToken() != null ? responseDTO.getImsToken().getEnvironment() : "",
                   responseDTO.getFailureReason());
    } catch (ProcessingException | AsrCommandException e) {
      logger.error("Problem processing validate IMS token response");
      throw new IMSConnectorRuntimeException("Problem processing validate IMS token response", e);
    } catch (WebApplicationException e) {
      logger.error("Problem sending request to validate IMS token");
      throw new IMSConnectorRuntimeException("Problem sending request to validate IMS token", e);
    } finally {
      closeResponse(response);
      logger.debug("Exiting validateToken response={}", response);
    }
    return responseDTO;
  }

  @Override
  public String generateExchangeToken(final String clientId, final String clientSecret, final String accessToken,
                                      final String serviceToken) throws IMSConnectorException {
    return generateExchangeToken(clientId, clientSecret, accessToken, serviceToken, null);
  }

  /**
   * Exchanges a user access token together with a service token for another token. All four
   * credentials are required and are posted as form fields. On 200 the value returned is
   * getRengaToken() from the parsed IMSExchangeToken.
   */
  @Override
  public String generateExchangeToken(final String clientId, final String clientSecret, final String accessToken,
                                      final String serviceToken, final AsrCommandOptions commandOptionsOverride)
      throws IMSConnectorException {
    logger.debug("Entering generateExchangeToken clientId={}", clientId);
    if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(clientSecret) || StringUtils.isEmpty(accessToken)
        || StringUtils.isEmpty(serviceToken)) {
      throw new IMSConnectorException(BAD_REQUEST.getStatusCode(),
                                      "Client Id, client secret, access token, and service token are required");
    }
    Response response = null;
    try {
      Form form = new Form();
      form.param(PARAM_CLIENT_ID, clientId);
      form.param(PARAM_CLIENT_SECRET, clientSecret);
      form.param(PARAM_ACCESS_TOKEN, accessToken);
      form.param(PARAM_SERVICE_TOKEN, serviceToken);
      logger.debug("Generating new exchange token for client id - {}", clientId);
      String debugId = getDebugId();

      AsrHttpRequest asrHttpRequest = new AsrHttpRequest(generateExchangeTokenTarget)
          .setMediaType(MediaType.APPLICATION_JSON_TYPE).setMethod(AsrHttpRequest.HttpMethod.POST)
          .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, debugId))
          .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));
      response = executeRequest(setCommandOptions(asrHttpRequest, "generateExchangeToken", commandOptionsOverride));

      if (response.getStatus() != OK.getStatusCode()) {
        String serverResponseStr = response.readEntity(String.class);
        logger.error(
            "Problem generating exchange token. X-Debug-ID: {}. Status code - {}. Response from server - {}", debugId,
            response.getStatus(), serverResponseStr);
        throw new IMSConnectorException(response.getStatus(),
                                        "Invalid http status while generating exchange token: " + serverResponseStr);
      }
      IMSExchangeToken imsExchangeToken = response.readEntity(IMSExchangeToken.class);
      logger.debug("New exchange token generated for client id - {}", clientId);
      return imsExchangeToken.getRengaToken();
    } catch (ProcessingException | AsrCommandException e) {
      logger.error("Problem processing generate exchange token response");
      throw new IMSConnectorRuntimeException("Problem processing generate exchange token response", e);
    } catch (WebApplicationException e) {
      logger.error("Problem sending request to generate exchange token");
      throw new IMSConnectorRuntimeException("Problem sending request to generate exchange token", e);
    } finally {
      closeResponse(response);
      logger.debug("Exiting generateExchangeToken response={}", response);
    }
  }

  @Override
  public IMSOfflineToken generateOfflineToken(String clientId, String clientSecret, String guid, String authSrc,
                                              String serviceToken, String scope) throws IMSConnectorException {
    return generateOfflineToken(clientId, clientSecret, guid, authSrc, serviceToken, scope, null);
  }

  /**
   * Requests an offline token for a user identified by guid and auth source. Unlike the GUID-based
   * lookups, the guid and auth source arrive as separate arguments, so nothing is split on "@".
   * The whole IMSOfflineToken DTO is returned, not just a token string.
   */
  @Override
  public IMSOfflineToken generateOfflineToken(final String clientId, final String clientSecret, final String guid,
                                              final String authSrc, final String serviceToken, final String scope,
                                              final AsrCommandOptions commandOptionsOverride) throws IMSConnectorException {
    logger.debug("Entering generateOfflineToken clientId={}", clientId);
    // Scope is the only optional input; the other five must be non-empty or a 400-coded exception
    // is thrown.
    if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(clientSecret) || StringUtils.isEmpty(serviceToken)
        || StringUtils.isEmpty(guid) || StringUtils.isEmpty(authSrc)) {
      throw new IMSConnectorException(BAD_REQUEST.getStatusCode(),
                                      "Client Id, client secret,guid, authsrc, service token are required");
    }
    Response response = null;
    try {
      Form form = new Form();
      form.param(PARAM_CLIENT_ID, clientId);
      form.param(PARAM_CLIENT_SECRET, clientSecret);
      form.param(PARAM_AUTH_SRC, authSrc);
      form.param(PARAM_SERVICE_TOKEN, serviceToken);
      form.param(PARAM_GUID, guid);
      // An empty or null scope leaves the field out, so the server applies whatever it does when
      // no scope is given.
      if (StringUtils.isNotEmpty(scope)) {
        form.param(PARAM_SCOPE, scope);
      }
      logger.debug("Generating new offline token for client id - {}", clientId);
      String debugId = getDebugId();

      AsrHttpRequest asrHttpRequest = new AsrHttpRequest(generateOfflineTokenTarget)
          .setMediaType(MediaType.APPLICATION_JSON_TYPE).setMethod(AsrHttpRequest.HttpMethod.POST)
          .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, debugId))
          .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));
      response = executeRequest(setCommandOptions(asrHttpRequest, "generateOfflineToken", commandOptionsOverride));

      if (response.getStatus() != OK.getStatusCode()) {
        String serverResponseStr = response.readEntity(String.class);
        logger.error(
            "Problem generating offline access token. X-Debug-ID: {}. Status code - {}. Response from server - {}",
            debugId, response.getStatus(), serverResponseStr);
        throw new IMSConnectorException(response.getStatus(),
                                        "Invalid http status while generating offline token: " + serverResponseStr);
      }
      IMSOfflineToken imsOfflineToken = response.readEntity(IMSOfflineToken.class);
      logger.debug("New offline access token generated for client id - {}", clientId);
      return imsOfflineToken;
    } catch (ProcessingException | AsrCommandException e) {
      logger.error("Problem processing generate offline access token response");
      throw new IMSConnectorRuntimeException("Problem processing offline access token response", e);
    } catch (WebApplicationException e) {
      logger.error("Problem sending request to generate offline access token");
      throw new IMSConnectorRuntimeException("Problem sending request to offline access token", e);
    } finally {
      closeResponse(response);
      logger.debug("Exiting generateOfflineToken response={}", response);
    }
  }

  @Override
  public List<Organization> getOrganizationDetails(String clientId, String accessToken) throws IMSConnectorException {
    return getOrganizationDetails(clientId, accessToken, null);
  }

  /**
   * Lists the organizations visible to an access token. This is a GET with no body: the token
   * travels in the Authorization header built by getBearerToken, together with the client-id and
   * debug-id headers.
   */
  @Override
  public List<Organization> getOrganizationDetails(String clientId, String accessToken,
                                                   AsrCommandOptions commandOptionsOverride) throws IMSConnectorException {
    logger.debug("Entering getOrganizationDetails for clientId={}", clientId);
    Response response = null;
    if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(accessToken)) {
      throw new IMSConnectorException(BAD_REQUEST.getStatusCode(), "Client Id & accessToken are required");
    }
    try {
      String debugId = getDebugId();

      AsrHttpRequest asrHttpRequest = new AsrHttpRequest(getOrganizationsWebTarget)
          .setMediaType(MediaType.APPLICATION_JSON_TYPE).setMethod(AsrHttpRequest.HttpMethod.GET)
          .setHeaders(ImmutableMap
                          .of("X-IMS-ClientID", clientId, HEADER_AUTHORIZATION, getBearerToken(accessToken), X_DEBUG_ID_HEADER,
                              debugId));
      response = executeRequest(
          setCommandOptions(asrHttpRequest, "getOrganizationDetails", commandOptionsOverride));

      if (response.getStatus() != OK.getStatusCode()) {
        String serverResponseStr = response.readEntity(String.class);
        logger
            .error("Problem processing  get organizations. X-Debug-ID: {}. Status code - {}. Response from server - {}",
                   debugId, response.getStatus(), serverResponseStr);
        throw new IMSConnectorException(response.getStatus(),
                                        "Invalid http status while getting organization details from IMS: " + serverResponseStr);
      }
      // The anonymous GenericType subclass keeps the element type List<Organization> at runtime,
      // which a plain List.class could not do because of generic type erasure.
      List<Organization> organizations = response.readEntity(new GenericType<List<Organization>>() {
      });
      logger.debug("Get Organization call successful returning ");
      return organizations;
    } catch (ProcessingException | AsrCommandException e) {
      logger.error("Problem processing  get organizations response");
      throw new IMSConnectorRuntimeException("Problem processing getOrganizationDetails response", e);
    } catch (WebApplicationException e) {
      logger.error("Problem processing  get organizations access token");
      throw new IMSConnectorRuntimeException("Problem sending request to getOrganizationDetails", e);
    } finally {
      closeResponse(response);
      logger.debug("Exiting getOrganizationDetails response={}", response);
    }
  }

  @Override
  public List<Organization> getOrganizationDetailsByGuid(String clientId, String serviceToken, String guid)
      throws IMSConnectorException {
    return getOrganizationDetailsByGuid(clientId, serviceToken, guid, null);
  }

  /**
   * Admin variant of the organization lookup. It posts a form with the service token, client id,
   * and the guid split into id and auth source, to the admin organizations target. On 200 it
   * returns the parsed list.
   */
  @Override
  public List<Organization> getOrganizationDetailsByGuid(String clientId, String serviceToken, String guid,
                                                         AsrCommandOptions commandOptionsOverride) throws IMSConnectorException {
    logger.debug("Entering getOrganizationDetailsByGuid for clientId={}", clientId);
    Response response = null;
    if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(serviceToken) || StringUtils.isEmpty(guid)) {
      throw new IMSConnectorException(BAD_REQUEST.getStatusCode(), "Client Id, serviceToken & guid are required");
    }
    try {
      // Same "id@authSrc" split as the profile-by-GUID lookup. The part after "@" becomes
      // auth_src, so a GUID without "@" is a bad request.
      String[] split = guid.split("@");
      if (split.length < 2) {
        throw new IMSConnectorException(BAD_REQUEST.getStatusCode(), "GUID must have the form id@authSrc");
      }

      Form form = new Form();
      form.param(PARAM_BEARER_TOKEN, serviceToken);
      form.param(PARAM_CLIENT_ID, clientId);
      form.param(PARAM_GUID, split[0]);
      form.param(PARAM_AUTH_SRC, split[1]);
      String debugId = getDebugId();

      AsrHttpRequest asrHttpRequest = new AsrHttpRequest(getOrganizationsAdminWebTarget)
          .setMediaType(MediaType.APPLICATION_JSON_TYPE).setMethod(AsrHttpRequest.HttpMethod.POST)
          .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, debugId))
          .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));
      response = executeRequest(
          setCommandOptions(asrHttpRequest, "getOrganizationDetailsByGuid", commandOptionsOverride));

      if (response.getStatus() != OK.getStatusCode()) {
        String serverResponseStr = response.readEntity(String.class);
        logger.error(
            "Problem processing get organizations by guid. X-Debug-ID: {}. Status code - {}. Response from server - {}",
            debugId, response.getStatus(), serverResponseStr);
        throw new IMSConnectorException(response.getStatus(),
                                        "Invalid http status while getting organization details by guid from IMS: " + serverResponseStr);
      }
      List<Organization> organizations = response.readEntity(new GenericType<List<Organization>>() {
      });
      logger.debug("Get Organization by guid call successful returning ");
      return organizations;
    } catch (ProcessingException | AsrCommandException e) {
      logger.error("Problem processing get organizations by guid response");
      throw new IMSConnectorRuntimeException("Problem processing getOrganizationDetailsByGuid response", e);
    } catch (WebApplicationException e) {
      logger.error("Problem processing get organizations by guid access token");
      throw new IMSConnectorRuntimeException("Problem sending request to getOrganizationDetailsByGuid", e);
    } finally {
      closeResponse(response);
      logger.debug("Exiting getOrganizationDetailsByGuid response={}", response);
    }
  }

  /**
   * Collects every matching role for an organization across pages, one request per page. An empty
   * role collection is allowed and simply adds no role filter; a null one fails at once with
   * NullPointerException before any request.
   */
  @Override
  public List<OrganizationRole> getOrganizationRoles(final String clientId, final String serviceToken,
                                                     final String orgId, final Collection<String> roles,
                                                     final long offset, final long batchSize, final AsrCommandOptions commandOptionsOverride)
      throws IMSConnectorException {

    Objects.requireNonNull(roles);
    // The first page uses the caller's offset. Later pages start after the roles already
    // collected, counted from that offset.
    OrganizationRoleResponse response = execOrganizationRolesRequest(clientId, serviceToken, orgId, roles, offset,
                                                                     batchSize, commandOptionsOverride);
    // Instantiating the initial size of the AL to be equal to the total size.
    List<OrganizationRole> results = new ArrayList<>((int) response.getTotalSize());
    // If the first page has no role list, the result is an empty list even when the reported total
    // is non-zero.
    if (response.getRoles() != null) {
      results.addAll(response.getRoles());
      // Page through the remaining roles until the collected count reaches the total the first
      // response reported. The offset for each page is the caller's offset plus the number of roles
      // collected so far. With a total of 250 and a batch size of 100, requests start at 0, 100 and 200.
      while (results.size() < response.getTotalSize()) {
        // Fetch the next page, starting after the roles collected so far.
        response = execOrganizationRolesRequest(clientId, serviceToken, orgId, roles,
                                                offset + results.size(), batchSize, commandOptionsOverride);
        // A null or empty page ends the loop, so a total larger than the server will actually
        // return cannot make it loop forever.
        if (response.getRoles() == null || response.getRoles().isEmpty()) {
          // Handles unexpected response from server.
          break;
        } else {
          results.addAll(response.getRoles());
        }
      }
    }
    return results;
  }

  /**
   * Fetches one page of organization roles with a GET. The orgId path template and the client id,
   * from and size query parameters are filled in, plus one "role" parameter per requested role. On
   * 200 it returns the parsed page; any other status raises IMSConnectorException with that status
   * and the body text.
   */
  private OrganizationRoleResponse execOrganizationRolesRequest(String clientId, String serviceToken,
                                                                String orgId, Collection<String> roles,
                                                                long offset, long batchSize,
                                                                AsrCommandOptions commandOptionsOverride) throws IMSConnectorException {
    // resolveTemplate and queryParam each return a new WebTarget, so the shared base target is
    // left unchanged and is safe to reuse across pages and calls.
    WebTarget target = getOrganizationAdminRolesWebTarget
        .resolveTemplate("orgId", orgId)
        .queryParam(PARAM_CLIENT_ID, clientId)
        .queryParam("from", offset)
        .queryParam("size", batchSize);
    // Each role adds a repeated parameter; roles "a" and "b" give role=a&role=b.
    for (String role : roles) {
      target = target.queryParam("role", role);
    }

    String debugId = getDebugId();
    AsrHttpRequest asrHttpRequest = new AsrHttpRequest(target)
        .setMediaType(MediaType.APPLICATION_JSON_TYPE).setMethod(AsrHttpRequest.HttpMethod.GET)
        .setHeaders(
            ImmutableMap.of(HEADER_AUTHORIZATION, AsrConstants.BEARER + serviceToken, X_DEBUG_ID_HEADER, debugId));
    // The response is closed on every path, like the other calls in this class.
    Response response = executeRequest(setCommandOptions(asrHttpRequest, "getOrganizationRoles", commandOptionsOverride));
    try {
      if (response.getStatus() == OK.getStatusCode()) {
        return response.readEntity(OrganizationRoleResponse.class);
      }
      String serverResponseStr = response.readEntity(String.class);
      logger.error(
          "Problem processing get organizations roles. X-Debug-ID: {}. Status code - {}. Response from server - {}",
          debugId, response.getStatus(), serverResponseStr);
      throw new IMSConnectorException(response.getStatus(),
                                      "Unexpected status code while getting organization roles:" + serverResponseStr);
    } finally {
      closeResponse(response);
    }
  }

  /**
   * Returns the root URL given to the constructor and held by the base class.
   */
  @Override
  public String getEndpointUrl() {
    return this.rootUrl;
  }
}
