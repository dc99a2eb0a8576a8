/*
 * Authenticates a service-to-service call that arrives either as a JAX-RS request context or as a
 * servlet request; the context is tried first whenever it is set. validateImsServiceAuth drives
 * the flow. It reads the x-service-auth token and the optional X-IMS-ClientID header, and turns
 * the request path into a key that picks per-API allow-lists and scopes before falling back to the
 * global ones. It then runs local checks on the decoded token, asks the connector to validate the
 * token remotely, and on success stores an IMSTokenInfo on the request under a fixed key so later
 * code can read it.
 */
package com.adobe.asr.autoconfigure.ims.filter;

import com.adobe.asr.autoconfigure.common.exception.ImsServiceTokenRuntimeException;
import com.adobe.asr.autoconfigure.common.ims.ImsServiceTokenSanityChecker;
import com.adobe.asr.autoconfigure.ims.annotation.IMSServiceAuthContext;
import com.adobe.asr.autoconfigure.ims.dto.IMSTokenInfo;
import com.adobe.asr.autoconfigure.ims.dto.ImsServiceAuthenticationDetails;
import com.adobe.asr.autoconfigure.ims.exception.IMSServiceAuthFilterRuntimeException;
import com.adobe.asr.connector.ims.dto.ValidateIMSTokenResponse;
import com.adobe.asr.connector.ims.exception.IMSConnectorException;
import com.adobe.asr.connector.ims.exception.IMSConnectorRuntimeException;
import com.adobe.asr.constants.ims.ImsConstants;
import com.adobe.asr.exception.ASRValidationException;
import com.adobe.asr.imsutils.ImsTokenUtil;
import com.adobe.asr.imsutils.dto.ImsTokenPayload;
import com.adobe.asr.imsutils.exception.ImsTokenUtilException;
import com.adobe.asr.validators.IMSTokenValidator;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * Keeps no per-request state: its two collaborators are set once in the constructor, so one
 * instance can serve many requests.
 */
public class ImsServiceAuthenticationHelper {

    private static final Logger logger = LoggerFactory.getLogger(ImsServiceAuthenticationHelper.class);
    /**
     * Used, with status 500, by every method that finds neither a request context nor a servlet
     * request.
     */
    private static final String MISSING_REQUEST_ERROR_MESSAGE = "Need either request(spring-mvc) or requestcontext(jersey) for setting Ims token Info";
    private static final String UNAUTHORIZED_ERROR_MESSAGE = "Unauthorized";

    private final ImsServiceTokenSanityChecker imsServiceTokenSanityChecker;
    private final ImsTokenUtil imsTokenUtil;

    public ImsServiceAuthenticationHelper(final ImsServiceTokenSanityChecker imsServiceTokenSanityChecker,
                                          final ImsTokenUtil imsTokenUtil) {
        this.imsServiceTokenSanityChecker = imsServiceTokenSanityChecker;
        this.imsTokenUtil = imsTokenUtil;
    }

    /**
     * Returns normally only when every check passes and the token info has been stored; otherwise
     * it throws with an HTTP status.
     */
    public void validateImsServiceAuth(ImsServiceAuthenticationDetails imsServiceAuthenticationDetails) {

        // These four reads run before the try block, so anything they throw propagates as is and
        // is not remapped by the catch clauses below; a malformed token raises
        // ASRValidationException here.
        String imsClientId = getImsClientId(imsServiceAuthenticationDetails);
        String imsAccessToken = validateAndGetImsAccessToken(imsServiceAuthenticationDetails);

        String pathKey = getPathKey(imsServiceAuthenticationDetails);
        final Map<String, String> serviceAuthWhiteListedClientUserIds =
            getServiceAuthWhiteListedClientIds(imsServiceAuthenticationDetails, pathKey);
        Set<String> serviceAuthRequiredImsScopes = getRequiredScopes(imsServiceAuthenticationDetails, pathKey);

        logger.debug("IMS Service token authentication in progress");
        try {
            // The allow-list must be configured before anything else is checked, so a
            // misconfigured service reports that rather than a missing-header 400.
            imsServiceTokenSanityChecker.whiteListedClientIdsConfiguredCheck(serviceAuthWhiteListedClientUserIds);
            // A null or blank token gives 400; validateAndGetImsAccessToken lets a null token
            // through so that it is reported here.
            missingHeadersCheck(imsAccessToken);

            ImsTokenPayload imsTokenPayload = getImsTokenPayload(imsAccessToken);
            if (imsTokenPayload == null) {
                logger.debug("imsTokenPayLoad retrieved is null");
                throw new IMSServiceAuthFilterRuntimeException(UNAUTHORIZED_ERROR_MESSAGE,
                    Response.Status.UNAUTHORIZED.getStatusCode());
            }
            String imsClientIdInToken = imsTokenPayload.getClientId();
            String imsUserIdInToken = imsTokenPayload.getUserId();
            String imsScopesStrInToken = imsTokenPayload.getScope();

            // The client id header is optional, but when present it must equal the client id
            // inside the token.
            if (imsClientId != null) {
                registeredClientIdCheck(imsClientIdInToken, imsClientId);
            }
            imsServiceTokenSanityChecker.clientIdWhiteListedCheck(serviceAuthWhiteListedClientUserIds, imsClientIdInToken);
            registeredUserCheck(serviceAuthWhiteListedClientUserIds, imsClientIdInToken, imsUserIdInToken);
            // The system scope is always required on top of any configured scopes; a null set is
            // replaced by a new set holding only that scope.
            if (serviceAuthRequiredImsScopes == null) {
                serviceAuthRequiredImsScopes = new HashSet<>(Collections.singletonList(ImsConstants.SYSTEM_SCOPE));
            } else {
                serviceAuthRequiredImsScopes.add(ImsConstants.SYSTEM_SCOPE);
            }
            imsServiceTokenSanityChecker.scopesCheck(imsScopesStrInToken, serviceAuthRequiredImsScopes);
            // The remote check runs only after every local check has passed, and it uses the
            // client id taken from the token, not the one from the header.
            ValidateIMSTokenResponse validateIMSTokenResponse =
                imsServiceAuthenticationDetails.getImsConnector().validateAccessToken(imsClientIdInToken, imsAccessToken);

            IMSTokenInfo imsTokenInfo = generateImsTokenInfo(validateIMSTokenResponse, imsAccessToken);
            setImsTokenInfoInContext(imsServiceAuthenticationDetails, imsTokenInfo);
        } catch (final ImsServiceTokenRuntimeException e) {
            // Keeps the sanity checker's own message and status, so callers see the specific
            // reason.
            throw new IMSServiceAuthFilterRuntimeException(e.getMessage(), e.getHttpStatusCode());
        } catch (final IMSConnectorException e) {
            // A checked connector failure is treated as a rejected token (401), while the
            // unchecked one below becomes a 500.
            logger.error("Problem validating service token", e);
            throw new IMSServiceAuthFilterRuntimeException(UNAUTHORIZED_ERROR_MESSAGE,
                Response.Status.UNAUTHORIZED.getStatusCode());
        } catch (final IMSConnectorRuntimeException e) {
            logger.error("Problem validating service token", e);
            throw new IMSServiceAuthFilterRuntimeException("Problem validating service",
                Response.Status.INTERNAL_SERVER_ERROR.getStatusCode());
        }
    }

    /**
     * Copies the remote validation result into a new IMSTokenInfo along with the raw token string;
     * a response marked invalid gives 401 instead.
     */
    IMSTokenInfo generateImsTokenInfo(ValidateIMSTokenResponse validateIMSTokenResponse, String imsAccessToken) {

        if (validateIMSTokenResponse.isTokenValid()) {
            IMSTokenInfo tokenInfoDTO = new IMSTokenInfo();
            tokenInfoDTO.setExpiresAtStr(validateIMSTokenResponse.getExpiresAtStr());
            tokenInfoDTO.setExpiresAtTime(validateIMSTokenResponse.getExpiresAtTime());
            tokenInfoDTO.setFailureReason(validateIMSTokenResponse.getFailureReason());
            tokenInfoDTO.setImsToken(validateIMSTokenResponse.getImsToken());
            tokenInfoDTO.setTokenValid(validateIMSTokenResponse.isTokenValid());
            tokenInfoDTO.setImsTokenStr(imsAccessToken);
            return tokenInfoDTO;
        } else {
            logger.debug("Invalid auth token");
            throw new IMSServiceAuthFilterRuntimeException(UNAUTHORIZED_ERROR_MESSAGE,
                Response.Status.UNAUTHORIZED.getStatusCode());
        }
    }

    /**
     * A match in the per-API map wins, then the global scopes, then an empty new set. For example,
     * a per-API key "_v1_*" against pathKey "_v1_items" returns that entry's set. A matched entry
     * whose value is null also falls through to the global scopes.
     */
    Set<String> getRequiredScopes(ImsServiceAuthenticationDetails imsServiceAuthenticationDetails, String pathKey) {
        Set<String> serviceAuthRequiredImsScopes = null;
        // prioritize the API match
        if (imsServiceAuthenticationDetails.getRequiredImsScopesSetByApi() != null && !StringUtils.isEmpty(pathKey)) {
            serviceAuthRequiredImsScopes = match(imsServiceAuthenticationDetails.getRequiredImsScopesSetByApi(), pathKey);
        }

        if (serviceAuthRequiredImsScopes == null) {
            serviceAuthRequiredImsScopes = imsServiceAuthenticationDetails.getRequiredImsScopes() == null ? new HashSet<>() :
                    imsServiceAuthenticationDetails.getRequiredImsScopes();
        }
        return serviceAuthRequiredImsScopes;
    }

    /**
     * Same priority as getRequiredScopes, except that there is no empty default: if neither map
     * supplies a value, the result is null.
     */
    Map<String, String> getServiceAuthWhiteListedClientIds(ImsServiceAuthenticationDetails imsServiceAuthenticationDetails, String pathKey) {

        Map<String, String> serviceAuthWhiteListedClientUserIds = null;
        // prioritize the API match
        if (imsServiceAuthenticationDetails.getWhiteListedClientUserIdsMapByApi() != null && !StringUtils.isEmpty(pathKey)) {
            serviceAuthWhiteListedClientUserIds =
                match(imsServiceAuthenticationDetails.getWhiteListedClientUserIdsMapByApi(), pathKey);
        }

        if (serviceAuthWhiteListedClientUserIds == null) {
            serviceAuthWhiteListedClientUserIds = imsServiceAuthenticationDetails.getWhiteListedClientUserIds();
        }
        return serviceAuthWhiteListedClientUserIds;
    }

    /**
     * StringUtils.isBlank treats null, "" and whitespace alike, so each of these gives a 400 that
     * names the header.
     */
    void missingHeadersCheck(final String imsAccessToken) {
        if (StringUtils.isBlank(imsAccessToken)) {
            throw new IMSServiceAuthFilterRuntimeException("x-service-auth header is required",
                Response.Status.BAD_REQUEST.getStatusCode());
        }
    }

    /**
     * A null client id in the token always fails, even though the header value is known to be
     * non-null at the call site.
     */
    void registeredClientIdCheck(final String imsClientIdInToken, final String imsClientId) {
        if (imsClientIdInToken == null || !imsClientIdInToken.equals(imsClientId)) {
            logger.debug("Client id header and the client id in token don't match. [In Token - {}] [In Header - {}]",
                imsClientIdInToken, imsClientId);
            throw new IMSServiceAuthFilterRuntimeException(UNAUTHORIZED_ERROR_MESSAGE,
                Response.Status.UNAUTHORIZED.getStatusCode());
        }
    }

    /**
     * The map goes from client id to its one allowed user id. With {"c1":"u1"}, a token with c1/u1
     * passes, c1/u2 fails with 401, and any client missing from the map or mapped to "" also
     * fails.
     */
    void registeredUserCheck(final Map<String, String> serviceAuthWhiteListedClientUserIds,
                             final String imsClientIdInToken, final String imsUserIdInToken) {
        final String registeredImsUserId = serviceAuthWhiteListedClientUserIds.get(imsClientIdInToken);
        if (registeredImsUserId == null || registeredImsUserId.isEmpty() || !registeredImsUserId.equals(imsUserIdInToken)) {
            logger.debug("IMS user id registered doesn't match the user id in token. [In token - {}] [registered - {}]",
                imsUserIdInToken, registeredImsUserId);
            throw new IMSServiceAuthFilterRuntimeException(UNAUTHORIZED_ERROR_MESSAGE,
                Response.Status.UNAUTHORIZED.getStatusCode());
        }
    }

    /**
     * Stores under the same key for both request stacks, so downstream code can look it up
     * whichever stack served the request.
     */
    private void setImsTokenInfoInContext(final ImsServiceAuthenticationDetails imsServiceAuthenticationDetails, final IMSTokenInfo imsTokenInfo) {
        if (imsServiceAuthenticationDetails.getRequestContext() != null) {
            imsServiceAuthenticationDetails.getRequestContext().setProperty(
                IMSServiceAuthContext.IMS_TOKEN_INFO_INSTANCE_PROP_KEY, imsTokenInfo);
        } else if (imsServiceAuthenticationDetails.getRequest() != null) {
            imsServiceAuthenticationDetails.getRequest().setAttribute(
                IMSServiceAuthContext.IMS_TOKEN_INFO_INSTANCE_PROP_KEY, imsTokenInfo);
        } else {
            throw new IMSServiceAuthFilterRuntimeException(MISSING_REQUEST_ERROR_MESSAGE,
                HttpStatus.INTERNAL_SERVER_ERROR.value());
        }
    }

    /**
     * Only the format of a present token is checked here; a null header is returned as null and
     * rejected later by missingHeadersCheck.
     */
    String validateAndGetImsAccessToken(final ImsServiceAuthenticationDetails imsServiceAuthenticationDetails) {
        final String accessToken;
        if (imsServiceAuthenticationDetails.getRequestContext() != null) {
            accessToken = imsServiceAuthenticationDetails.getRequestContext().getHeaderString("x-service-auth");
        } else if (imsServiceAuthenticationDetails.getRequest() != null) {
            accessToken = imsServiceAuthenticationDetails.getRequest().getHeader("x-service-auth");
        } else {
            throw new IMSServiceAuthFilterRuntimeException(MISSING_REQUEST_ERROR_MESSAGE,
                HttpStatus.INTERNAL_SERVER_ERROR.value());
        }
        if (accessToken != null && !IMSTokenValidator.validateToken(accessToken)) {
            throw new ASRValidationException("Invalid token in x-service-auth header.");
        }
        return accessToken;
    }

    String getImsClientId(final ImsServiceAuthenticationDetails imsServiceAuthenticationDetails) {
        if (imsServiceAuthenticationDetails.getRequestContext() != null) {
            return imsServiceAuthenticationDetails.getRequestContext().getHeaderString("X-IMS-ClientID");
        } else if (imsServiceAuthenticationDetails.getRequest() != null) {
            return imsServiceAuthenticationDetails.getRequest().getHeader("X-IMS-ClientID");
        } else {
            throw new IMSServiceAuthFilterRuntimeException(MISSING_REQUEST_ERROR_MESSAGE,
                HttpStatus.INTERNAL_SERVER_ERROR.value());
        }
    }

    /**
     * Each "/" becomes "_", so the servlet URI "/api/v1/items" gives "_api_v1_items". The JAX-RS
     * path is relative to the application base, so its key may lack the leading underscore and any
     * context-path prefix.
     */
    String getPathKey(final ImsServiceAuthenticationDetails imsServiceAuthenticationDetails) {
        String pathKey;
        if (imsServiceAuthenticationDetails.getRequestContext() != null) {
            pathKey = imsServiceAuthenticationDetails.getRequestContext().getUriInfo().getPath()
                .replace("/", "_");
        } else if (imsServiceAuthenticationDetails.getRequest() != null) {
            pathKey = imsServiceAuthenticationDetails.getRequest().getRequestURI().replace("/", "_");
        } else {
            throw new IMSServiceAuthFilterRuntimeException(MISSING_REQUEST_ERROR_MESSAGE,
                HttpStatus.INTERNAL_SERVER_ERROR.value());
        }

        return pathKey;
    }

    <T> T match(Map<String, T> apiMap, String pathKey) {
        // Each key is used as a regex on the whole pathKey, with "*" turned into \w+. For example,
        // "_api_*_items" matches "_api_v1_items". Because \w also matches "_", a "*" can span
        // several path segments, and other regex characters in a key keep their regex meaning. The
        // first key the map's iteration yields wins.
        String matchedKey = apiMap.entrySet().stream()
            .filter(map -> pathKey.matches(map.getKey().replaceAll("\\*", "\\\\w+")))
            .map(Map.Entry::getKey)
            .findFirst()
            .orElse(null);
        return matchedKey != null ? apiMap.get(matchedKey) : null;
    }

    /**
     * A decode failure becomes a 401 that carries the utility's own message.
     */
    ImsTokenPayload getImsTokenPayload(final String token) {
        try {
            return imsTokenUtil.decodeTokenPayload(token);
        } catch (final ImsTokenUtilException imsTokenUtilException) {
            throw new IMSServiceAuthFilterRuntimeException(imsTokenUtilException.getMessage(),
                Response.Status.UNAUTHORIZED.getStatusCode());
        }
    }
}
