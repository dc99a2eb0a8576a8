/*
 * Asynchronous client for IMS built on RxJava 1 Observables. Each public operation checks its
 * arguments, builds a form-encoded POST or a header-only GET against a web target held by
 * ImsConnectorBase, sends it through the resilient requester, and maps the Response Observable to
 * a DTO or a single string. Overloads without an AsrCommandOptions argument pass null. Argument
 * errors come back as an error Observable with status 400 rather than as thrown exceptions. Token
 * validation results and service tokens are cached through the base class, and service tokens are
 * stored as cached Observables whose entries are dropped once the token expires or the request
 * fails.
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

import com.adobe.asr.commons.cache.AsrCache;
import com.adobe.asr.connector.core.AsrHttpRequest;
import com.adobe.asr.connector.core.AsrResilientHttpRequester;
import com.adobe.asr.connector.ims.AsyncImsConnector;
import com.adobe.asr.connector.ims.dto.IMSAccessToken;
import com.adobe.asr.connector.ims.dto.IMSExchangeToken;
import com.adobe.asr.connector.ims.dto.IMSHealthResponse;
import com.adobe.asr.connector.ims.dto.IMSOfflineToken;
import com.adobe.asr.connector.ims.dto.IMSServiceToken;
import com.adobe.asr.connector.ims.dto.IMSUserProfile;
import com.adobe.asr.connector.ims.dto.Organization;
import com.adobe.asr.connector.ims.dto.ServiceTokenMetadata;
import com.adobe.asr.connector.ims.dto.ValidateIMSTokenResponse;
import com.adobe.asr.connector.ims.exception.IMSConnectorException;
import com.adobe.asr.connector.ims.exception.IMSConnectorRuntimeException;
import com.adobe.asr.resiliency.function.AsrExecuteRoutine;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;
import com.google.common.cache.Cache;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.exceptions.Exceptions;

/**
 * The type argument Observable<ServiceTokenMetadata> is the value type of the base class's service
 * token cache. A cached entry is the pending or finished request itself, not a plain token value.
 */
public class AsyncImsConnectorImpl extends ImsConnectorBase<Observable<ServiceTokenMetadata>> implements AsyncImsConnector {

    private static final Logger logger = LoggerFactory.getLogger(AsyncImsConnectorImpl.class);

    /**
     * All settings go to ImsConnectorBase, including the literal true, whose meaning is defined
     * there. The requester and client come back through the two factory overrides below.
     */
    public AsyncImsConnectorImpl(String rootUrl, boolean enableServiceTokenCache, Map<String, Object> configProperties, AsrCache cache, AsrCommandOptions commandOptions) {
        super(rootUrl, enableServiceTokenCache, configProperties, cache, true, commandOptions);
        // Runs after the superclass constructor has stored rootUrl, configProperties, cache and
        // commandOptions, so the base initialisation can use them.
        init();
    }

    @Override
    protected Client getJaxRsClient() {
        // Supplies the non-blocking JAX-RS client built from configProperties, which fits the
        // async requests this class makes.
        return getNioHttpClient(configProperties);
    }

    @Override
    protected AsrResilientHttpRequester buildResilientHttpRequester() {
        // The lambda is the requester's failure handler. It sends the underlying exception to the
        // subscriber's onError, wrapped in IMSConnectorRuntimeException, so callers see transport
        // failures as Observable errors and not as thrown exceptions.
        return new AsrResilientHttpRequester(commandOptions,
                (observer, exception) -> observer.onError(new IMSConnectorRuntimeException("Failed to execute the resilient request :", exception)));
    }

    @Override
    public Observable<IMSHealthResponse> health() {
        // Takes no arguments and no per-call command options, so the request always runs with the
        // connector's default options.
        return execute(() -> {

            // A plain GET with no headers or body. Any HTTP status is accepted here; a 503, for
            // example, still produces a DTO carrying 503.
            Observable<Response> jaxrsResponse = resilientHttpRequester.asyncGet(new AsrHttpRequest(healthCheckWebTarget)
                    .setMethod(AsrHttpRequest.HttpMethod.GET));

            return jaxrsResponse
                    .map(response -> {
                        IMSHealthResponse responseDTO = new IMSHealthResponse();
                        try {
                            // The status is read without checking whether it is a success code, so
                            // the caller decides what counts as healthy.
                            int statusCode = response.getStatus();
                            responseDTO.setStatusCode(statusCode);
                        } catch (Exception ex) {
                            logger.error("Problem checking for IMS health", ex);
                            Exceptions.propagate(new IMSConnectorRuntimeException("Failed while retrieving response from healh endpt.", ex));
                        } finally {
                            // The response is closed in finally, whether reading the status worked
                            // or not.
                            closeResponse(response);
                        }
                        // The URL is taken from the web target, not from the response, so it is
                        // set even when reading the status failed.
                        responseDTO.setHealthCheckUrl(healthCheckWebTarget.getUri().toString());
                        return responseDTO;
                    });
        });
    }

    @Override
    public Observable<IMSUserProfile> getUserProfile(String clientId, String accessToken) {
        // Passing null for the override makes setCommandOptions fall back to the connector's
        // options, as every short overload below does.
        return getUserProfile(clientId, accessToken, null);
    }

    @Override
    public Observable<IMSUserProfile> getUserProfile(String clientId, String accessToken, AsrCommandOptions commandOptionsOverride) {
        logger.debug("Entering getUserProfile clientId={}", clientId);
        return execute(() -> {

            // StringUtils.isEmpty is true only for null or "". A blank value such as " " passes
            // this check and is sent to IMS.
            if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(accessToken))
                return Observable.error(new IMSConnectorException(Response.Status.BAD_REQUEST.getStatusCode(), "Client Id and access token are required"));

            Form form = new Form();
            form.param(PARAM_CLIENT_ID, clientId);
            // The user's access token travels in the form body under PARAM_BEARER_TOKEN, not in an
            // Authorization header.
            form.param(PARAM_BEARER_TOKEN, accessToken);

            // X-IMS-ClientID repeats the client id as a header. The debug id header comes from
            // getDebugId on every call, which lets requests be matched in logs.
            AsrHttpRequest asrHttpRequest = new AsrHttpRequest(getUserProfileWebTarget)
                    .setMediaType(MediaType.APPLICATION_JSON_TYPE)
                    .setMethod(AsrHttpRequest.HttpMethod.POST)
                    .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, getDebugId()))
                    .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));

            // The operation name given to setCommandOptions labels the resilient command, and
            // commandOptionsOverride, when not null, is applied to this request.
            Observable<Response> jaxrsResponse = resilientHttpRequester.asyncPost(setCommandOptions(asrHttpRequest, "getUserProfile", commandOptionsOverride));

            return jaxrsResponse.map(response -> {
                IMSUserProfile responseDTO = null;
                // Any non-OK status is turned into an exception and thrown before the body is
                // read, so a body is parsed only for accepted statuses.
                IMSConnectorRuntimeException nonOkayResponseException = buildResponseForNonOkayResponse(response, "Invalid http status while retrieving user profile");
                if (nonOkayResponseException != null) {
                    // Exceptions.propagate rethrows the runtime exception unchanged, and the map
                    // operator delivers it to subscribers through onError.
                    throw Exceptions.propagate(nonOkayResponseException);
                }
                try {
                    // The JSON body is mapped to IMSUserProfile by the client's entity providers.
                    // A parse failure is wrapped with a message naming the operation.
                    responseDTO = response.readEntity(IMSUserProfile.class);
                } catch (Exception ex) {
                    logger.error("Error logged in getUserProfile");
                    throw Exceptions.propagate(new IMSConnectorRuntimeException("Problem sending request to retrieve user profile", ex));
                } finally {
                    // Closing in finally releases the connection both after a successful read and
                    // after a failed one.
                    closeResponse(response);
                }
                return responseDTO;
            });
        });
    }

    @Override
    public Observable<IMSUserProfile> getUserProfileByGuid(String clientId, String serviceToken, String userGuid) {
        return getUserProfileByGuid(clientId, serviceToken, userGuid, null);
    }

    @Override
    public Observable<IMSUserProfile> getUserProfileByGuid(String clientId, String serviceToken, String userGuid,AsrCommandOptions commandOptionsOverride) {
        return execute(() -> {

            // All three values are required. The userGuid is then split into its two parts below.
            if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(serviceToken) || StringUtils.isEmpty(userGuid))
                return Observable.error(new IMSConnectorException(Response.Status.BAD_REQUEST.getStatusCode(), "Client Id access token and user GUID are required"));

            // String.split drops trailing empty parts. "abc@src" gives ["abc","src"], "abc" and
            // "abc@" both give one part and are rejected, "@src" gives ["","src"] and passes with
            // an empty id, and "a@b@c" passes with "b" as authSrc and "c" ignored.
            String[] split = userGuid.split("@");
            if (split.length < 2)
                return Observable.error(new IMSConnectorException(Response.Status.BAD_REQUEST.getStatusCode(), "User GUID must have the form id@authSrc"));
            Form form = new Form();
            form.param(PARAM_BEARER_TOKEN, serviceToken);
            form.param(PARAM_CLIENT_ID, clientId);
            // The id part and the auth source are sent as separate form fields, not as the joined
            // GUID.
            form.param(PARAM_GUID, split[0]);
            form.param(PARAM_AUTH_SRC, split[1]);

            // Uses the admin profile target: it is authorised by the service token sent in the
            // form, not by the user's own token.
            AsrHttpRequest asrHttpRequest = new AsrHttpRequest(getUserProfileAdminWebTarget)
                    .setMediaType(MediaType.APPLICATION_JSON_TYPE)
                    .setMethod(AsrHttpRequest.HttpMethod.POST)
                    .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, getDebugId()))
                    .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));

            Observable<Response> jaxrsResponse = resilientHttpRequester.asyncPost(setCommandOptions(asrHttpRequest, "getUserProfileByGuid", commandOptionsOverride));

            return jaxrsResponse.map(response -> {
                IMSUserProfile responseDTO = null;
                IMSConnectorRuntimeException nonOkayResponseException = buildResponseForNonOkayResponse(response, "Invalid http status while retrieving user profile by guid");
                if (nonOkayResponseException != null) {
                    throw Exceptions.propagate(nonOkayResponseException);
                }
                try {
                    responseDTO = response.readEntity(IMSUserProfile.class);
                } catch (Exception ex) {
                    logger.error("Error logged in getUserProfileByGuid", ex);
                    throw Exceptions.propagate(new IMSConnectorRuntimeException("Problem processing retrieve user profile by guid response", ex));
                } finally {
                    closeResponse(response);
                }
                return responseDTO;
            });
        });
    }

    @Override
    public Observable<IMSUserProfile> getUserProfileByEmail(String serviceToken, String email, String authSrc) {
        return getUserProfileByEmail(serviceToken, email, authSrc, null);
    }

    @Override
    public Observable<IMSUserProfile> getUserProfileByEmail(String serviceToken, String email, String authSrc, AsrCommandOptions commandOptionsOverride) {
        return execute(() -> {

            // authSrc is not checked here, because it is optional for this lookup.
            if (StringUtils.isEmpty(email) || StringUtils.isEmpty(serviceToken))
                return Observable.error(new IMSConnectorException(Response.Status.BAD_REQUEST.getStatusCode(), "E-mail and access token are required"));


            Form form = new Form();
            form.param(PARAM_BEARER_TOKEN, serviceToken);
            form.param(PARAM_EMAIL, email);
            // The auth source field is left out entirely when authSrc is null or "", instead of
            // being sent as an empty value.
            if (!StringUtils.isEmpty(authSrc)) {
                form.param(PARAM_AUTH_SRC, authSrc);
            }

            // This request carries only a media type and a form body, because the method has no
            // client id to send.
            AsrHttpRequest asrHttpRequest = new AsrHttpRequest(getUserProfileAdminEmailWebTarget)
                    .setMediaType(MediaType.APPLICATION_JSON_TYPE)
                    .setMethod(AsrHttpRequest.HttpMethod.POST)
                    .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));

            Observable<Response> jaxrsResponse = resilientHttpRequester.asyncPost(setCommandOptions(asrHttpRequest, "getUserProfileByEmail", commandOptionsOverride));

            return jaxrsResponse.map(response -> {
                IMSUserProfile responseDTO = null;
                IMSConnectorRuntimeException nonOkayResponseException = buildResponseForNonOkayResponse(response, "Invalid http status while retrieving user profile by email");
                if (nonOkayResponseException != null) {
                    throw Exceptions.propagate(nonOkayResponseException);
                }
                try {
                    responseDTO = response.readEntity(IMSUserProfile.class);
                } catch (Exception ex) {
                    logger.error("Error occurred while fetch user profile by email");
                    throw Exceptions.propagate(new IMSConnectorRuntimeException("Problem sending request to retrieve user profile by email", ex));
                } finally {
                    closeResponse(response);
                }
                return responseDTO;
            });
        });
    }

    @Override
    public Observable<ValidateIMSTokenResponse> validateAccessToken(String clientId, String accessToken) {
        // The token type string decides which kind of token IMS validates, and it is also part of
        // the cache key. The same token checked as an access token and as a device token is
        // therefore cached under two entries.
        return validateToken(clientId, accessToken, "access_token", null);
    }

    @Override
    public Observable<ValidateIMSTokenResponse> validateAccessToken(String clientId, String accessToken, AsrCommandOptions commandOptionsOverride) {
        return validateToken(clientId, accessToken, "access_token", commandOptionsOverride);
    }

    @Override
    public Observable<ValidateIMSTokenResponse> validateDeviceToken(String clientId, String accessToken) {
        return validateToken(clientId, accessToken, "device_token", null);
    }

    @Override
    public Observable<ValidateIMSTokenResponse> validateDeviceToken(String clientId, String accessToken, AsrCommandOptions commandOptionsOverride) {
        return validateToken(clientId, accessToken, "device_token", commandOptionsOverride);
    }

    /**
     * Shared body for both token types. Cached results are checked before any network call, and
     * only successful, parsed responses are written back to the cache.
     */
    private Observable<ValidateIMSTokenResponse> validateToken(String clientId, String accessToken, String tokenType, AsrCommandOptions commandOptionsOverride) {
        return execute(() -> {

            if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(accessToken))
                return Observable.error(new IMSConnectorException(Response.Status.BAD_REQUEST.getStatusCode(), "Client Id and access token are required"));


            // The cleansed token is used both for the cache key and for the request, so a token
            // passed with or without the prefix that cleanseToken strips maps to the same entry.
            String tokenWithoutBearerPrefix = cleanseToken(accessToken);

            // The key is an Optional, and the retrieve and update helpers are handed it as is.
            // Whether an empty key skips caching is decided in those helpers.
            Optional<String> cacheKey = buildTokenCacheKey(clientId, tokenWithoutBearerPrefix, tokenType);
            ValidateIMSTokenResponse responseDTO = retrieveValidateTokenCache(cacheKey);
            // On a hit the stored response is emitted at once through Observable.just, and no
            // request is sent.
            if (responseDTO != null) {
                return Observable.just(responseDTO);
            }

            Form form = new Form();
            form.param(PARAM_CLIENT_ID, clientId);
            form.param(PARAM_TYPE, tokenType);
            // IMS receives the cleansed token, not the raw accessToken argument.
            form.param(PARAM_TOKEN, tokenWithoutBearerPrefix);

            AsrHttpRequest asrHttpRequest = new AsrHttpRequest(validateTokenWebTarget)
                    .setMediaType(MediaType.APPLICATION_JSON_TYPE)
                    .setMethod(AsrHttpRequest.HttpMethod.POST)
                    .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, getDebugId()))
                    .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));

            Observable<Response> jaxrsResponse = resilientHttpRequester.asyncPost(setCommandOptions(asrHttpRequest, "validateToken", commandOptionsOverride));

            return jaxrsResponse.map(response -> {
                IMSConnectorRuntimeException nonOkayResponseException = buildResponseForNonOkayResponse(response, "Invalid http status while validating token");
                if (nonOkayResponseException != null) {
                    throw Exceptions.propagate(nonOkayResponseException);
                }
                ValidateIMSTokenResponse retrievedResponse = null;
                try {
                    retrievedResponse = response.readEntity(ValidateIMSTokenResponse.class);
                    // The cache is updated only after readEntity succeeds. Non-OK responses were
                    // thrown above and never reach this line. A failure inside updateTokenCache is
                    // wrapped and reported like a parse failure.
                    updateTokenCache(cacheKey, retrievedResponse);
                } catch (Exception ex) {
                    logger.error("Problem processing validate IMS token response");
                    throw Exceptions.propagate(new IMSConnectorRuntimeException("Problem sending request to validate IMS token", ex));
                } finally {
                    closeResponse(response);
                }
                return retrievedResponse;
            });
        });
    }

    @Override
    public Observable<String> generateServiceToken(String clientId, String clientSecret, String clientCode) {
        return generateServiceToken(clientId,clientSecret,clientCode,null);
    }

    @Override
    public Observable<String> generateServiceToken(String clientId, String clientSecret, String clientCode,AsrCommandOptions commandOptionsOverride) {
        return execute(() -> {

            if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(clientSecret) || StringUtils.isEmpty(clientCode))
                return Observable.error(new IMSConnectorException(Response.Status.BAD_REQUEST.getStatusCode(), "Client Id, client secret and client code are required"));


            // The returned Observable may come from the base class's service token cache, so
            // repeated calls with the same client may share one request to IMS instead of each
            // sending their own.
            Observable<ServiceTokenMetadata> serviceTokenMetadataObservable = generateAndCacheServiceToken(clientId, clientSecret, clientCode, commandOptionsOverride);
            // Callers get only the token string. The issue time and expiry stay in the cached
            // metadata.
            return serviceTokenMetadataObservable.map(ServiceTokenMetadata::getToken);
        });
    }


    @Override
    public Observable<Void> removeCachedServiceToken(String clientId, String clientCode) {
        return execute(() -> {

            logger.debug("Entering removeServiceTokenFromCache clientId={}", clientId);
            if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(clientCode))
                return Observable.error(new IMSConnectorException(Response.Status.BAD_REQUEST.getStatusCode(), "Client Id and client code are required"));


            // execute runs this routine when removeCachedServiceToken is called, so the entry is
            // removed at call time, even if nobody subscribes to the result.
            generateAndRemoveServiceTokenFromCache(clientId, clientCode);
            // Completes with no items, which is the only way a Void Observable can signal success.
            return Observable.empty();
        });
    }

    @Override
    public Observable<String> exchangeThirdpartyJwtToken(String clientId, String clientSecret, String jwtToken) {
        return exchangeThirdpartyJwtToken(clientId, clientSecret, jwtToken, null);
    }

    @Override
    public Observable<String> exchangeThirdpartyJwtToken(String clientId, String clientSecret, String jwtToken, AsrCommandOptions commandOptionsOverride) {
        return execute(() -> {

            if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(clientSecret) || StringUtils.isEmpty(jwtToken))
                return Observable.error(new IMSConnectorException(Response.Status.BAD_REQUEST.getStatusCode(), "Client Id, client secret and jwt token are required"));


            Form form = new Form();
            form.param(PARAM_CLIENT_ID, clientId);
            form.param(PARAM_CLIENT_SECRET, clientSecret);
            // The third-party JWT is sent as a form field next to the client credentials, and IMS
            // returns a normal access token for it.
            form.param(PARAM_JWT_TOKEN, jwtToken);


            AsrHttpRequest asrHttpRequest = new AsrHttpRequest(exchangeJwtWebTarget)
                    .setMediaType(MediaType.APPLICATION_JSON_TYPE)
                    .setMethod(AsrHttpRequest.HttpMethod.POST)
                    .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, getDebugId()))
                    .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));

            Observable<Response> jaxrsResponse = resilientHttpRequester.asyncPost(setCommandOptions(asrHttpRequest, "exchangeThirdpartyJwtToken", commandOptionsOverride));

            return jaxrsResponse.map(response -> {
                IMSConnectorRuntimeException nonOkayResponseException = buildResponseForNonOkayResponse(response, "Invalid http status while exchanging third party JWT token");
                if (nonOkayResponseException != null) {
                    throw Exceptions.propagate(nonOkayResponseException);
                }
                IMSAccessToken imsAccessToken = null;
                try {
                    imsAccessToken = response.readEntity(IMSAccessToken.class);
                } catch (Exception ex) {
                    logger.error("Problem processing exchange third party JWT token response", ex);
                    throw Exceptions.propagate(new IMSConnectorRuntimeException("Problem processing exchange third party JWT token response", ex));
                } finally {
                    closeResponse(response);
                }
                // Only the access token string of the IMSAccessToken DTO is emitted; any other
                // fields in the response are dropped.
                return imsAccessToken.getAccessToken();
            });
        });
    }

    /**
     * If the service token stored in the cache has or is about to expire, we will immediately remove the entry
     * in the cache.
     */
    @Override
    protected void invalidateTokenIfExpired(Cache<String, Observable<ServiceTokenMetadata>> tokenCache, String cacheKey, Observable<ServiceTokenMetadata> tokenMetadata) {

        // The expiry check runs per emitted ServiceTokenMetadata and drops only the entry under
        // cacheKey, so the next request for this client builds a fresh token Observable. A failed
        // token call is dropped the same way, so its error is not replayed from the cache.
        tokenMetadata.subscribe((ServiceTokenMetadata serviceTokenMetadata) -> {
            if (tokenHasOrIsAboutToExpire(serviceTokenMetadata)) {
                logger.debug("Previously generated IMS service token has expired. Invalidating entry in cache.");
                tokenCache.invalidate(cacheKey);
            }
        }, error -> tokenCache.invalidate(cacheKey));
    }

    /**
     * Makes a request to IMS to retrieve the service token for the specified client id and authorization code.
     */
    @Override
    protected Observable<ServiceTokenMetadata> requestServiceToken(String clientId, String clientSecret, String clientCode, AsrCommandOptions commandOptionsOverride) {
        // Authorization-code grant: clientCode is sent as PARAM_CODE together with the client id
        // and secret.
        Form form = new Form();
        form.param(PARAM_GRANT_TYPE, "authorization_code");
        form.param(PARAM_CLIENT_ID, clientId);
        form.param(PARAM_CLIENT_SECRET, clientSecret);
        form.param(PARAM_CODE, clientCode);

        // Logs the client id only; the secret and code are not written to the log.
        logger.debug("Generating new IMS service token for client id - {}", clientId);

        AsrHttpRequest asrHttpRequest = new AsrHttpRequest(generateServiceTokenWebTarget)
                .setMediaType(MediaType.APPLICATION_JSON_TYPE)
                .setMethod(AsrHttpRequest.HttpMethod.POST)
                .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, getDebugId()))
                .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));

        // The debug id is taken when this method runs, so one cached token Observable keeps the
        // debug id of the call that created it.
        Observable<Response> jaxrsResponse = resilientHttpRequester.asyncPost(setCommandOptions(asrHttpRequest, "generateServiceToken", commandOptionsOverride));

        return jaxrsResponse.map(response -> {
            IMSConnectorRuntimeException nonOkayResponseException = buildResponseForNonOkayResponse(response, String.format("Invalid http status while generating service token for client %s", clientId));
            if (nonOkayResponseException != null) {
                throw Exceptions.propagate(nonOkayResponseException);
            }
            IMSServiceToken imsServiceToken = null;
            try {
                imsServiceToken = response.readEntity(IMSServiceToken.class);
            } catch (Exception ex) {
                logger.error("Problem processing generate IMS service token response", ex);
                throw Exceptions.propagate(new IMSConnectorRuntimeException("Problem processing generate IMS service token response", ex));
            } finally {
                closeResponse(response);
            }
            // The creation time is the client clock at the moment the response is mapped, not the
            // time IMS issued the token. It is stored with expiresIn so that
            // tokenHasOrIsAboutToExpire can judge age later.
            return new ServiceTokenMetadata(System.currentTimeMillis(), imsServiceToken.getExpiresIn(), imsServiceToken.getAccessToken());
        }).cache();
    }

    @Override
    public Observable<String> generateExchangeToken(String clientId, String clientSecret, String accessToken, String serviceToken) {
        return generateExchangeToken(clientId, clientSecret, accessToken, serviceToken, null);
    }

    @Override
    public Observable<String> generateExchangeToken(String clientId, String clientSecret, String accessToken, String serviceToken, AsrCommandOptions commandOptionsOverride) {
        return execute(() -> {

            // All four credentials are required. The user's access token and the service token are
            // both sent to IMS.
            if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(clientSecret) || StringUtils.isEmpty(accessToken) || StringUtils.isEmpty(serviceToken))
                return Observable.error(new IMSConnectorException(Response.Status.BAD_REQUEST.getStatusCode(), "Client Id, client secret, access token, and service token are required"));


            Form form = new Form();
            form.param(PARAM_CLIENT_ID, clientId);
            form.param(PARAM_CLIENT_SECRET, clientSecret);
            form.param(PARAM_ACCESS_TOKEN, accessToken);
            form.param(PARAM_SERVICE_TOKEN, serviceToken);

            AsrHttpRequest asrHttpRequest = new AsrHttpRequest(generateExchangeTokenTarget)
                    .setMediaType(MediaType.APPLICATION_JSON_TYPE)
                    .setMethod(AsrHttpRequest.HttpMethod.POST)
                    .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, getDebugId()))
                    .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));

            Observable<Response> jaxrsResponse = resilientHttpRequester.asyncPost(setCommandOptions(asrHttpRequest, "generateExchangeToken", commandOptionsOverride));

            return jaxrsResponse.map(response -> {
                IMSConnectorRuntimeException nonOkayResponseException = buildResponseForNonOkayResponse(response, "Invalid http status while generating exchange token");
                if (nonOkayResponseException != null) {
                    throw Exceptions.propagate(nonOkayResponseException);
                }
                IMSExchangeToken imsExchangeToken = null;
                try {
                    imsExchangeToken = response.readEntity(IMSExchangeToken.class);
                } catch (Exception ex) {
                    logger.error("Problem processing generate exchange token response");
                    throw Exceptions.propagate(new IMSConnectorRuntimeException("Problem processing generate exchange token response", ex));
                } finally {
                    closeResponse(response);
                }
                // The emitted value is the getRengaToken field of the parsed IMSExchangeToken.
                return imsExchangeToken.getRengaToken();
            });
        });
    }

    @Override
    public Observable<IMSOfflineToken> generateOfflineToken(String clientId, String clientSecret, String guid, String authSrc, String serviceToken, String scope) {
        return generateOfflineToken(clientId, clientSecret, guid, authSrc, serviceToken, scope, null);
    }

    @Override
    public Observable<IMSOfflineToken> generateOfflineToken(String clientId, String clientSecret, String guid, String authSrc, String serviceToken, String scope, AsrCommandOptions commandOptionsOverride) {
        return execute(() -> {

            // guid and authSrc are required as separate values here; unlike the GUID lookups, no
            // "id@authSrc" string is split.
            if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(clientSecret) || StringUtils.isEmpty(serviceToken) || StringUtils.isEmpty(guid) || StringUtils.isEmpty(authSrc))
                return Observable.error(new IMSConnectorException(Response.Status.BAD_REQUEST.getStatusCode(), "Client Id, client secret,guid, authsrc, service token are required"));


            Form form = new Form();
            form.param(PARAM_CLIENT_ID, clientId);
            form.param(PARAM_CLIENT_SECRET, clientSecret);
            form.param(PARAM_AUTH_SRC, authSrc);
            form.param(PARAM_SERVICE_TOKEN, serviceToken);
            form.param(PARAM_GUID, guid);
            // scope is optional. With null or "" the field is omitted, so the default scope on the
            // IMS side is used.
            if (StringUtils.isNotEmpty(scope)) {
                form.param(PARAM_SCOPE, scope);
            }

            AsrHttpRequest asrHttpRequest = new AsrHttpRequest(generateOfflineTokenTarget)
                    .setMediaType(MediaType.APPLICATION_JSON_TYPE)
                    .setMethod(AsrHttpRequest.HttpMethod.POST)
                    .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, getDebugId()))
                    .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));

            Observable<Response> jaxrsResponse = resilientHttpRequester.asyncPost(setCommandOptions(asrHttpRequest, "generateOfflineToken", commandOptionsOverride));

            return jaxrsResponse.map(response -> {
                IMSConnectorRuntimeException nonOkayResponseException = buildResponseForNonOkayResponse(response, "Invalid http status while generating offline token");
                if (nonOkayResponseException != null) {
                    throw Exceptions.propagate(nonOkayResponseException);
                }
                IMSOfflineToken imsOfflineToken = null;
                try {
                    imsOfflineToken = response.readEntity(IMSOfflineToken.class);
                } catch (Exception ex) {
                    logger.error("Problem processing generate offline access token response", ex);
                    throw Exceptions.propagate(new IMSConnectorRuntimeException("Problem sending request to offline access token", ex));
                } finally {
                    closeResponse(response);
                }
                return imsOfflineToken;
            });
        });
    }

    @Override
    public Observable<List<Organization>> getOrganizationDetails(String clientId, String accessToken) {
        return getOrganizationDetails(clientId, accessToken, null);
    }

    @Override
    public Observable<List<Organization>> getOrganizationDetails(String clientId, String accessToken, AsrCommandOptions commandOptionsOverride) {
        return execute(() -> {

            if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(accessToken))
                return Observable.error(new IMSConnectorException(Response.Status.BAD_REQUEST.getStatusCode(), "Client Id & accessToken are required"));

            // Unlike the other calls this is a GET with no body. The user's token goes in the
            // Authorization header, formatted by getBearerToken.
            AsrHttpRequest asrHttpRequest = new AsrHttpRequest(getOrganizationsWebTarget)
                    .setMediaType(MediaType.APPLICATION_JSON_TYPE)
                    .setMethod(AsrHttpRequest.HttpMethod.GET)
                    .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, HEADER_AUTHORIZATION, getBearerToken(accessToken), X_DEBUG_ID_HEADER, getDebugId()));

            // Sent through asyncGet, so commandOptionsOverride applies here in the same way as on
            // the POST calls.
            Observable<Response> jaxrsResponse = resilientHttpRequester.asyncGet(setCommandOptions(asrHttpRequest, "getOrganizationDetails", commandOptionsOverride));

            return jaxrsResponse.map(response -> {
                IMSConnectorRuntimeException nonOkayResponseException = buildResponseForNonOkayResponse(response, "Invalid http status while getting organization details from IMS");
                if (nonOkayResponseException != null) {
                    throw Exceptions.propagate(nonOkayResponseException);
                }
                List<Organization> organizations;
                try {
                    // The anonymous GenericType subclass keeps the List<Organization> type
                    // argument at runtime, which a plain List.class would lose to erasure. Without
                    // it the elements would not be mapped to Organization.
                    organizations = response.readEntity(new GenericType<List<Organization>>() {
                    });
                } catch (Exception ex) {
                    logger.error("Problem processing get organizations response", ex);
                    throw Exceptions.propagate(new IMSConnectorRuntimeException("Problem sending request to getOrganizationDetails", ex));
                } finally {
                    closeResponse(response);
                }
                return organizations;
            });
        });
    }

    @Override
    public Observable<List<Organization>> getOrganizationDetailsByGuid(String clientId, String serviceToken, String guid) {
        return getOrganizationDetailsByGuid(clientId, serviceToken, guid, null);
    }


    @Override
    public Observable<List<Organization>> getOrganizationDetailsByGuid(String clientId, String serviceToken, String guid, AsrCommandOptions commandOptionsOverride) {

        return execute(() -> {

            if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(serviceToken) || StringUtils.isEmpty(guid))
                return Observable.error(new IMSConnectorException(Response.Status.BAD_REQUEST.getStatusCode(), "Client Id, serviceToken & guid are required"));

            // Uses the same split rule as getUserProfileByGuid: "abc@src" is accepted, while "abc"
            // or "abc@" is rejected with 400.
            String[] split = guid.split("@");
            if (split.length < 2)
                return Observable.error(new IMSConnectorException(Response.Status.BAD_REQUEST.getStatusCode(), "GUID must have the form id@authSrc"));
            Form form = new Form();
            form.param(PARAM_BEARER_TOKEN, serviceToken);
            form.param(PARAM_CLIENT_ID, clientId);
            form.param(PARAM_GUID, split[0]);
            form.param(PARAM_AUTH_SRC, split[1]);

            // The admin organizations target is authorised by the service token in the form body,
            // not by a header.
            AsrHttpRequest asrHttpRequest = new AsrHttpRequest(getOrganizationsAdminWebTarget)
                    .setMediaType(MediaType.APPLICATION_JSON_TYPE)
                    .setMethod(AsrHttpRequest.HttpMethod.POST)
                    .setHeaders(ImmutableMap.of("X-IMS-ClientID", clientId, X_DEBUG_ID_HEADER, getDebugId()))
                    .setEntity(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED_TYPE));

            Observable<Response> jaxrsResponse = resilientHttpRequester.asyncPost(setCommandOptions(asrHttpRequest, "getOrganizationDetailsByGuid", commandOptionsOverride));

            return jaxrsResponse.map(response -> {
                IMSConnectorRuntimeException nonOkayResponseException = buildResponseForNonOkayResponse(response, "Invalid http status while getting organization details by guid from IMS");
                if (nonOkayResponseException != null) {
                    throw Exceptions.propagate(nonOkayResponseException);
                }
                List<Organization> organizations;
                try {
                    organizations = response.readEntity(new GenericType<List<Organization>>() {
                    });
                } catch (Exception ex) {
                    logger.error("Problem processing get organizations by guid response", ex);
                    throw Exceptions.propagate(new IMSConnectorRuntimeException("Problem sending request to getOrganizationDetailsByGuid", ex));
                } finally {
                    closeResponse(response);
                }
                return organizations;
            });
        });
    }

    // Runs the routine and turns any exception it throws into an error Observable
    private <T> T execute(AsrExecuteRoutine<T> routine) {
        // The routine runs right away on the caller's thread, so argument checks and request
        // building happen when the public method is called, not when the result is subscribed to.
        // Errors raised later, inside map, are not caught here and reach subscribers through
        // onError.
        try {
            return routine.run();
        } catch (Exception ex) {
            // Every routine in this class returns an Observable, so the error Observable is cast
            // to T.
            return (T) Observable.error(new IMSConnectorRuntimeException("Failed to execute the resilient request :", ex));
        }
    }
}
