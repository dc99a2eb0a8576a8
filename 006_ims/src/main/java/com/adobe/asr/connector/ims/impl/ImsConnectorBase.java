package com.adobe.asr.connector.ims.impl;

import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.ASR_COMMAND_CORE_POOL_SIZE;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.ASR_COMMAND_GROUP;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.ASR_COMMAND_MAX_CONCURRENT_SEMAPHORE_SIZE;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.ASR_COMMAND_MAX_NUM_OF_TRIES;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.ASR_COMMAND_MAX_POOL_SIZE;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.ASR_COMMAND_NAME;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.ASR_COMMAND_TIMEOUT;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.CACHE_KEY_SEPARATOR;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.CLIENT_CONNECTION_TIMEOUT;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.CLIENT_READ_TIMEOUT;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.HYSTRIX_THREADPOOL_SUFFIX;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.SERVICE_TOKEN_CACHE_EXPIRATION_SAFETY_WINDOW_IN_MS;
import static com.adobe.asr.connector.ims.commons.ImsConnectorConstants.SYSTEM_SCOPE;

import com.adobe.asr.commons.AsrConstants;
import com.adobe.asr.commons.cache.AsrCache;
import com.adobe.asr.connector.core.AbstractAsrConnector;
import com.adobe.asr.connector.core.AsrHttpRequest;
import com.adobe.asr.connector.core.AsrResilientHttpRequester;
import com.adobe.asr.connector.ims.commons.ImsConnectorEndPoints;
import com.adobe.asr.connector.ims.dto.ServiceTokenMetadata;
import com.adobe.asr.connector.ims.dto.ValidateIMSTokenResponse;
import com.adobe.asr.connector.ims.exception.IMSConnectorException;
import com.adobe.asr.connector.ims.exception.IMSConnectorRuntimeException;
import com.adobe.asr.imsutils.ImsTokenUtil;
import com.adobe.asr.imsutils.dto.ImsTokenPayload;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Response;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * The type Ims connector.
 *
 * @param <T> the type parameter
 */
public abstract class ImsConnectorBase<T> extends AbstractAsrConnector {
  private final Cache<String, T> tokenCache;
  private static final String PROBLEM_PROCESSING_GENERATE_IMS_SERVICE_TOKEN_RESPONSE =
      "Problem processing generate IMS service token response";
  private static final Logger logger = LoggerFactory.getLogger(ImsConnectorBase.class);

  /**
   * The constant SERVICE_TOKEN_CACHE_MAX_ITEMS.
   */
  public static final String SERVICE_TOKEN_CACHE_MAX_ITEMS = "com.adobe.ims.serviceTokenCacheMaxItems";
  /**
   * The constant SERVICE_TOKEN_CACHE_EXPIRATION.
   */
  public static final String SERVICE_TOKEN_CACHE_EXPIRATION =
      "com.adobe.ims.serviceTokenCacheExpiration";
  /**
   * The constant X_DEBUG_ID_HEADER.
   */
  protected static final String X_DEBUG_ID_HEADER = "X-Debug-ID";
  /**
   * The Root url.
   */
  protected final String rootUrl;
  /**
   * The Enable service token cache.
   */
  protected boolean enableServiceTokenCache = true;
  private static final ObjectMapper mapper = new ObjectMapper();
  private static final ImsTokenUtil tokenUtil = new ImsTokenUtil();

  /**
   * The Request cache.
   */
  protected AsrCache requestCache;

  /**
   * The Command options.
   */
  protected AsrCommandOptions commandOptions;

  /**
   * The Health check web target.
   */
  protected WebTarget healthCheckWebTarget;
  /**
   * The Generate service token web target.
   */
  protected WebTarget generateServiceTokenWebTarget;
  /**
   * The Get user profile web target.
   */
  protected WebTarget getUserProfileWebTarget;
  /**
   * The Get user profile admin web target.
   */
  protected WebTarget getUserProfileAdminWebTarget;
  /**
   * The Get user profile admin email web target.
   */
  protected WebTarget getUserProfileAdminEmailWebTarget;
  /**
   * The Validate token web target.
   */
  protected WebTarget validateTokenWebTarget;
  /**
   * The Generate exchange token target.
   */
  protected WebTarget generateExchangeTokenTarget;
  /**
   * The Generate offline token target.
   */
  protected WebTarget generateOfflineTokenTarget;
  /**
   * The Get organizations web target.
   */
  protected WebTarget getOrganizationsWebTarget;
  /**
   * The Get organizations admin web target.
   */
  protected WebTarget getOrganizationsAdminWebTarget;
  /**
   * The Exchange jwt web target.
   */
  protected WebTarget exchangeJwtWebTarget;

  /**
   * The Get organization admin roles web target
   */
  protected WebTarget getOrganizationAdminRolesWebTarget;

  /**
   * Instantiates a new Ims connector.
   *
   * @param rootUrl the root url
   * @param enableServiceTokenCache the enable service token cache
   * @param configProperties the config properties
   * @param requestCache the request cache
   * @param enableResiliency the enable resiliency
   * @param commandConfig the command config
   */
  protected ImsConnectorBase(
      String rootUrl,
      boolean enableServiceTokenCache,
      Map<String, Object> configProperties,
      AsrCache requestCache,
      boolean enableResiliency,
      AsrCommandOptions commandConfig) {
    super(configProperties, enableResiliency);
    this.rootUrl = rootUrl;
    this.enableServiceTokenCache = enableServiceTokenCache;
    this.requestCache = requestCache;
    this.commandOptions = commandConfig;
    // Body logging is always forced off, whatever the caller configured, so request and response
    // bodies are never logged. This has to run after super() has set configProperties.
    this.configProperties = disableBodyLogging(this.configProperties);

    // Both limits are read as Integer casts, so a Long or String value in the config fails here
    // with a ClassCastException. The defaults are 1000 entries and 3600 seconds. Entries expire
    // one hour after they are written, whatever the token's own lifetime is.
    this.tokenCache = CacheBuilder.newBuilder()
        .maximumSize((Integer) this.configProperties.getOrDefault(SERVICE_TOKEN_CACHE_MAX_ITEMS, 1000))
        .expireAfterWrite((Integer) this.configProperties.getOrDefault(SERVICE_TOKEN_CACHE_EXPIRATION,
            3600), TimeUnit.SECONDS).build();
  }

  /**
   * Init.
   */
  protected void init() {
    // The resilient requester is only built when resiliency is on. Without it, setCommandOptions
    // never touches the request. It runs first, so its timeout defaults reach the client below.
    if (enableResiliency) {
      resilientHttpRequester = intializeResilientRequester();
    }
    Client client = getJaxRsClient();
    ImsConnectorEndPoints endpts = new ImsConnectorEndPoints(rootUrl);

    healthCheckWebTarget = client.target(endpts.getHealthCheckWebEndPt());
    generateServiceTokenWebTarget = client.target(endpts.getGenerateServiceTokenWebEndPt());
    getUserProfileWebTarget = client.target(endpts.getGetUserProfileWebEndPt());
    getUserProfileAdminWebTarget = client.target(endpts.getGetUserProfileAdminWebEndPt());
    getUserProfileAdminEmailWebTarget = client.target(endpts.getGetUserProfileAdminEmailWebEndPt());
    validateTokenWebTarget = client.target(endpts.getValidateTokenWebEndPt());
    generateExchangeTokenTarget = client.target(endpts.getGenerateExchangeTokenEndPt());
    generateOfflineTokenTarget = client.target(endpts.getGenerateOfflineTokenEndPt());
    // Organization lookups go to the "v6" sub-path. The admin-roles target below builds on the
    // same base with an {orgId} template, which must be resolved before each call.
    getOrganizationsWebTarget = client.target(endpts.getGetOrganizationsWebEndPt()).path("v6");
    getOrganizationAdminRolesWebTarget = client.target(endpts.getGetOrganizationsWebEndPt()).path("{orgId}").path("roles").path("v1");
    getOrganizationsAdminWebTarget = client.target(endpts.getGetOrganizationsAdminWebEndPt());
    exchangeJwtWebTarget = client.target(endpts.getExchangeJwtEndPt());
  }

  /**
   * Get jax rs client client.
   *
   * @return the client
   */
  protected Client getJaxRsClient() {
    return getHttpClient();
  }

  /**
   * Intialize resilient requester asr resilient http requester.
   *
   * @return the asr resilient http requester
   */
  protected AsrResilientHttpRequester intializeResilientRequester() {
    // When a config map exists, the timeout defaults are written into that shared map, so they
    // also affect its other users. Both timeouts default to 2000 ms.
    Map<String, Object> configProperties =
        this.configProperties == null ? new HashMap<>() : this.configProperties;
    if (!configProperties.containsKey("jersey.config.client.readTimeout")) {
      configProperties.put("jersey.config.client.readTimeout", CLIENT_READ_TIMEOUT);
    }
    if (!configProperties.containsKey("jersey.config.client.connectTimeout")) {
      configProperties.put("jersey.config.client.connectTimeout", CLIENT_CONNECTION_TIMEOUT);
    }

    // Caller-supplied options win. The defaults allow 3 tries with a 6000 ms limit each, and a
    // 20-to-100 thread pool.
    if (commandOptions == null) {
      commandOptions = new AsrCommandOptions(ASR_COMMAND_NAME, ASR_COMMAND_GROUP)
          .setExecutionTimeoutInMilliseconds(ASR_COMMAND_TIMEOUT)
          .setCorePoolSize(ASR_COMMAND_CORE_POOL_SIZE)
          .setAllowMaximumSizeToDivergeFromCoreSize(true)
          .setMaximumPoolSize(ASR_COMMAND_MAX_POOL_SIZE)
          .setExecutionIsolationSemaphoreMaxConcurrentRequests(ASR_COMMAND_MAX_CONCURRENT_SEMAPHORE_SIZE)
          .setFallbackIsolationSemaphoreMaxConcurrentRequests(ASR_COMMAND_MAX_CONCURRENT_SEMAPHORE_SIZE)
          .setNumOfTries(ASR_COMMAND_MAX_NUM_OF_TRIES);
    }

    return buildResilientHttpRequester();
  }

  /**
   * Build resilient http requester asr resilient http requester.
   *
   * @return the asr resilient http requester
   */
  protected AsrResilientHttpRequester buildResilientHttpRequester() {
    return new AsrResilientHttpRequester(commandOptions);
  }

  /**
   * Gets bearer token.
   *
   * @param accessToken the access token
   * @return the bearer token
   */
  protected String getBearerToken(String accessToken) {
    // The prefix match ignores case, so "bearer x" is returned unchanged. A null token throws
    // NullPointerException.
    if (accessToken.toLowerCase().startsWith(AsrConstants.BEARER.toLowerCase())) {
      return accessToken;
    } else {
      return AsrConstants.BEARER + accessToken;
    }
  }

  /**
   * Build service token cache key string.
   *
   * @param clientId the client id
   * @param clientCode the client code
   * @return the string
   */
  protected String buildServiceTokenCacheKey(String clientId, String clientCode) {
    // Ids that contain "-" can collide: ("a-b","c") and ("a","b-c") both give "a-b-c".
    return clientId + CACHE_KEY_SEPARATOR + clientCode;
  }

  private AsrHttpRequest setThreadPoolKey(AsrHttpRequest request, String commandName) {
    if (enableResiliency) {
      // The options are cloned for each command so that each command gets its own thread pool,
      // named "<commandName>-ThreadPool".
      request.setCommandOptions(commandOptions
          .clone(commandName)
          .setThreadPoolKey(commandName + HYSTRIX_THREADPOOL_SUFFIX));
    }
    return request;
  }

  /**
   * Sets command options.
   *
   * @param request the request
   * @param commandName the command name
   * @param asrCommandOptionsOverride the asr command options override
   * @return the command options
   */
  protected AsrHttpRequest setCommandOptions(AsrHttpRequest request,
                                             String commandName,
                                             AsrCommandOptions asrCommandOptionsOverride) {
    if (enableResiliency) {
      if (asrCommandOptionsOverride == null) {
        request = setThreadPoolKey(request, commandName);
      } else {
        // An override is used as given, and no per-command thread pool key is added.
        request.setCommandOptions(asrCommandOptionsOverride);
      }
    }
    return request;
  }

  /**
   * Build response for non okay response ims connector runtime exception.
   *
   * @param response the response
   * @param message the message
   * @return the ims connector runtime exception
   */
  protected IMSConnectorRuntimeException buildResponseForNonOkayResponse(
      Response response, String message) {
    // Returns null when the status is 200, so callers must check for null. Any other status,
    // including 2xx codes, yields an exception. Reading the entity consumes the response body.
    if (response.getStatus() != Response.Status.OK.getStatusCode()) {
      String debugId = response.getHeaderString(X_DEBUG_ID_HEADER);
      String serverResponseStr = response.readEntity(String.class);
      // The status and body fill the two placeholders after the message and debug id.
      logger.error(
          String.format("%s (X-Debug-ID: %s): ", message, debugId) + "Status code - {}. Response from server - {}",
          response.getStatus(), serverResponseStr);
      return new IMSConnectorRuntimeException(response.getStatus(), message + serverResponseStr);
    }
    return null;
  }

  /**
   * Close response.
   *
   * @param response the response
   */
  void closeResponse(Response response) {
    if (response != null) {
      response.close();
    }
  }

  private Map<String, Object> disableBodyLogging(Map<String, Object> currentConfigProperties) {
    Map<String, Object> configProperties =
        currentConfigProperties == null ? new HashMap<>() : currentConfigProperties;
    // A non-Boolean value here throws ClassCastException, and a Boolean null throws
    // NullPointerException.
    if (configProperties.containsKey(LOG_SERVER_REQUEST_RESPONSE_BODY)
        && (Boolean) configProperties.get(LOG_SERVER_REQUEST_RESPONSE_BODY)) {
      logger.warn("Suppressing log server request response as it might contain PII.");
    }
    configProperties.put(LOG_SERVER_REQUEST_RESPONSE_BODY, false);
    return configProperties;
  }

  /**
   * Sets resilient requestor.
   *
   * @param requestor the requestor
   */
  void setResilientRequestor(AsrResilientHttpRequester requestor) {
    resilientHttpRequester = requestor;
  }

  /**
   * Retrieve validate token cache validate ims token response.
   *
   * @param cacheKey the cache key
   * @return the validate ims token response
   */
  ValidateIMSTokenResponse retrieveValidateTokenCache(Optional<String> cacheKey) {
    // Stored entries are JSON text. An entry that has expired or cannot be parsed is removed, and
    // the method returns null so the caller validates the token again.
    if (cacheKey.isPresent() && requestCache != null) {
      String value = requestCache.get(cacheKey.get());
      if (!StringUtils.isEmpty(value)) {
        try {
          ValidateIMSTokenResponse cacheDTO = mapper.readValue(value,
              ValidateIMSTokenResponse.class);
          // getExpiresAtTime is compared against epoch milliseconds.
          if (cacheDTO.getExpiresAtTime() < System.currentTimeMillis()) {
            logger.debug("Removing expired token from cache");
            requestCache.remove(cacheKey.get());
            return null;
          }
          return cacheDTO;
        } catch (Exception e) {
          logger.warn("Error parsing cache value, removing from cache", e);
          requestCache.remove(cacheKey.get());
        }
      }
    }
    return null;
  }

  /**
   * Build token cache key optional.
   *
   * @param clientId the client id
   * @param accessToken the access token
   * @param tokenType the token type
   * @return the optional
   */
  Optional<String> buildTokenCacheKey(String clientId, String accessToken, String tokenType) {
    // Only tokens whose scope contains "system" are cached, so user tokens are never stored. The
    // key is an MD5 hash of the plain concatenation of client id, token and type.
    if (cachingPermitted(accessToken)) {
      return Optional.of(DigestUtils.md5Hex((clientId + accessToken + tokenType).getBytes()));
    } else {
      logger.debug("caching of user tokens is not supported");
      return Optional.empty();
    }
  }

  /**
   * Update token cache.
   *
   * @param cacheKey the cache key
   * @param response the response
   */
  void updateTokenCache(Optional<String> cacheKey, ValidateIMSTokenResponse response) {
    // A serialization failure is only logged, so the call still succeeds without caching.
    if (cacheKey.isPresent() && requestCache != null) {
      try {
        String value = mapper.writeValueAsString(response);
        requestCache.put(cacheKey.get(), value);
      } catch (JsonProcessingException e) {
        logger.warn("Error creating cache value, not cached.", e);
      }
    }
  }

  /**
   * Cleanse token string.
   *
   * @param accessToken the access token
   * @return the string
   */
  String cleanseToken(String accessToken) {
    // Strips a leading "Bearer " in any letter case. For example, "bearer abc" becomes "abc".
    return accessToken.toLowerCase().startsWith(AsrConstants.BEARER.toLowerCase())
            ? accessToken.substring(AsrConstants.BEARER.length())
            : accessToken;
  }

  private boolean cachingPermitted(String accessToken) {
    ImsTokenPayload decodedToken = tokenUtil.decodeTokenPayload(accessToken);
    // This is a substring test, so a scope such as "nonsystem" also matches.
    return StringUtils.isNotEmpty(decodedToken.getScope())
            && decodedToken.getScope().contains(SYSTEM_SCOPE);
  }

  /**
   * Generate and cache service token.
   *
   * @param clientId the client id
   * @param clientSecret the client secret
   * @param clientCode the client code
   * @param commandOptionsOverride the command options override
   * @return the service token
   * @throws IMSConnectorException the ims connector exception
   */
  protected T generateAndCacheServiceToken(
      String clientId, String clientSecret, String clientCode,
      AsrCommandOptions commandOptionsOverride) throws IMSConnectorException {

    // With caching off, every call goes straight to the token endpoint.
    if (!enableServiceTokenCache) {
      return requestServiceToken(clientId, clientSecret, clientCode,
              commandOptionsOverride);
    }

    String cacheKey = buildServiceTokenCacheKey(clientId, clientCode);

    // The first lookup may load a token. If the subclass then invalidates it as expired, the
    // second lookup loads a fresh one. The second lookup must stay after the invalidation.
    T tokenMetadata =
        getTokenFromCacheOrLoad(clientId, clientSecret, clientCode, commandOptionsOverride);

    invalidateTokenIfExpired(tokenCache, cacheKey, tokenMetadata);

    tokenMetadata =
        getTokenFromCacheOrLoad(clientId, clientSecret, clientCode, commandOptionsOverride);

    return tokenMetadata;
  }

  /**
   * Generate and remove service token from cache.
   *
   * @param clientId the client id
   * @param clientCode the client code
   * @throws IMSConnectorException the ims connector exception
   */
  protected void generateAndRemoveServiceTokenFromCache(String clientId, String clientCode)
      throws IMSConnectorException {

    // The cache is bypassed when disabled, so there is nothing to remove.
    if (!enableServiceTokenCache) {
      return;
    }

    String cacheKey = buildServiceTokenCacheKey(clientId, clientCode);

    logger.debug("Request made to remove token. Invalidating entry in cache.");
    tokenCache.invalidate(cacheKey);
  }

  /**
   * Token has or is about to expire boolean.
   *
   * @param tokenMetadata the token metadata
   * @return the boolean
   */
  protected boolean tokenHasOrIsAboutToExpire(ServiceTokenMetadata tokenMetadata) {
    if (tokenMetadata == null) {
      return true;
    }
    long currentTime = System.currentTimeMillis();
    // Example: with a 3,600,000 ms interval, the window is 3,540,000 ms. A token fetched 59 min 1
    // s ago counts as expiring. An interval under 60000 makes every token count as expired.
    long timeAlive = currentTime - tokenMetadata.getLastFetchTime();
    // refresh one minute before the token's refresh interval runs out
    long allowedTimeWindow =
        tokenMetadata.getTokenRefreshInterval() - SERVICE_TOKEN_CACHE_EXPIRATION_SAFETY_WINDOW_IN_MS;

    return timeAlive > allowedTimeWindow;
  }

  /**
   * Invalidate token if expired.
   *
   * @param tokenCache the token cache
   * @param cacheKey the cache key
   * @param tokenMetadata the token metadata
   */
  protected abstract void invalidateTokenIfExpired(Cache<String, T> tokenCache, String cacheKey,
                                         T tokenMetadata);

  private T getTokenFromCacheOrLoad(
      String clientId, String clientSecret, String clientCode,
      AsrCommandOptions commandOptionsOverride) throws IMSConnectorException {
    try {
      Callable<T> valueLoader = () ->
          requestServiceToken(clientId, clientSecret, clientCode, commandOptionsOverride);
      if (!enableServiceTokenCache) {
        return valueLoader.call();
      }
      String cacheKey = buildServiceTokenCacheKey(clientId, clientCode);
      // Guava runs the loader at most once per key among concurrent callers. Failures come
      // wrapped, which is why the catch below unwraps them.
      return tokenCache.get(cacheKey, valueLoader);
    } catch (Exception e) {
      // A connector exception from the loader is rethrown as it is, so its status code is kept.
      // Anything else is wrapped with a generic message.
      if (e.getCause() instanceof IMSConnectorRuntimeException) {
        throw (IMSConnectorRuntimeException) e.getCause();
      }
      if (e.getCause() instanceof IMSConnectorException) {
        throw (IMSConnectorException) e.getCause();
      }
      throw new IMSConnectorRuntimeException(PROBLEM_PROCESSING_GENERATE_IMS_SERVICE_TOKEN_RESPONSE,
          e);
    }
  }

  /**
   * Request service token.
   *
   * @param clientId the client id
   * @param clientSecret the client secret
   * @param clientCode the client code
   * @param commandOptionsOverride the command options override
   * @return the service token
   * @throws IMSConnectorException the ims connector exception
   */
  protected abstract T requestServiceToken(
      String clientId, String clientSecret, String clientCode,
      AsrCommandOptions commandOptionsOverride)
      throws IMSConnectorException;

  String getDebugId() {
    String requestId = MDC.get("x-request-id");
    String randomId = UUID.randomUUID().toString();
    // The request id from MDC, when present, is used as a prefix so the debug id can be tied to
    // the request log. Each call appends a new random UUID.
    if (!StringUtils.isEmpty(requestId)) {
      return String.format("%s-%s", requestId, randomId);
    } else {
      return randomId;
    }
  }
}
