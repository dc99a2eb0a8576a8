/*
 * Holds the single checks that build an AdobeIOAuthInfo from a request's headers, query parameters
 * and IMS token, and then accept or reject it. Each check either returns quietly or throws
 * WebApplicationException. Missing headers, missing tokens and undecodable tokens give 401; scope
 * problems give 403; the JAX-RS runtime turns the exception into the response. The populate
 * methods build the AdobeIOAuthInfo first, from either a ContainerRequestContext or an
 * HttpServletRequest, and the scope checks then read the scope headers back from it. Scope
 * matching itself is delegated to ImsServiceTokenSanityChecker, and the fields hold only
 * collaborators, with no per-request state.
 */
package com.adobe.asr.autoconfigure.apigateway.filter;

import com.adobe.asr.autoconfigure.apigateway.dto.AdobeIOAuthInfo;
import com.adobe.asr.autoconfigure.common.exception.ImsServiceTokenRuntimeException;
import com.adobe.asr.autoconfigure.common.ims.ImsServiceTokenSanityChecker;
import com.adobe.asr.constants.ims.ImsConstants;
import com.adobe.asr.imsutils.ImsTokenUtil;
import com.adobe.asr.imsutils.dto.ImsTokenPayload;
import com.adobe.asr.imsutils.exception.ImsTokenUtilException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class AdobeIOAuthenticationCommonHelper {

    public static final Logger logger = LoggerFactory.getLogger(AdobeIOAuthenticationCommonHelper.class);

    private static final String REQ_SCOPE_MISSING_MESSAGE = "A required scope is missing";
    private static final String FORBIDDEN_SCOPE_PRESENT_MESSAGE = "A forbidden scope is present";

    private final ImsServiceTokenSanityChecker imsServiceTokenSanitizer;
    private final ImsTokenUtil imsTokenUtil;

    public AdobeIOAuthenticationCommonHelper(ImsServiceTokenSanityChecker imsServiceTokenSanitizer,
            ImsTokenUtil imsTokenUtil) {
        this.imsServiceTokenSanitizer = imsServiceTokenSanitizer;
        this.imsTokenUtil = imsTokenUtil;
    }

    /**
     * Every name in requiredHeaders must have a non-empty value or the request gets 401. An empty
     * array passes, and a null auth info skips the check entirely.
     */
    public void requiredHeadersCheck(final String[] requiredHeaders, final AdobeIOAuthInfo adobeIOAuthInfo) {
        if (adobeIOAuthInfo != null) {
            for (final String requiredHeader : requiredHeaders) {
                if (StringUtils.isEmpty(adobeIOAuthInfo.getHeaderValue(requiredHeader))) {
                    logger.warn("Missing a required header : {}", requiredHeader);
                    throw new WebApplicationException("A required header is missing or empty",
                            Response.Status.UNAUTHORIZED);
                }
            }
        }
    }

    /**
     * Rejects only when a non-empty whitelist is configured and the gateway auth header is absent;
     * an empty header string still passes, because only null is tested.
     */
    public void missingImsAuthTokenWhenWhiteListIsConfiguredCheck(final String gatewayImsAuthHeaderVal,
            Map<String, String> whiteListedClientIds) {
        if (whiteListedClientIds != null && !whiteListedClientIds.isEmpty()
                && gatewayImsAuthHeaderVal == null) {
            logger.warn("Missing a header : {}", AdobeIOAuthInfo.HEADER_NAME_GATEWAY_AUTHORIZATION_TOKEN);
            throw new WebApplicationException("A required header is missing", Response.Status.UNAUTHORIZED);
        }
    }

    /**
     * Guards the decode result: a null payload becomes 401.
     */
    public void imsTokenPayLoadNullCheck(ImsTokenPayload imsTokenPayload) {
        if (imsTokenPayload == null) {
            logger.debug("imsTokenPayLoad retrieved is null");
            throw new WebApplicationException("Unauthorized", Response.Status.UNAUTHORIZED.getStatusCode());
        }
    }

    /**
     * The whole string is trimmed and split on commas, but entries are not trimmed one by one, so
     * "a, b" yields " b". The system scope must appear as an exact entry or the request gets 403,
     * while a null scope string passes.
     */
    public void gatewayTokenSystemScopeCheck(final String imsScopesStr) {
        if (imsScopesStr != null) {
            final List<String> scopesList = Arrays.asList(imsScopesStr.trim().split(","));
            if (!scopesList.contains(ImsConstants.SYSTEM_SCOPE)) {
                logger.warn("The gateway token is missing the required \"system\" scope. Scopes: {}", imsScopesStr);
                throw new WebApplicationException(REQ_SCOPE_MISSING_MESSAGE, Response.Status.FORBIDDEN.getStatusCode());
            }
        }
    }

    /**
     * Checks the Authorization scope header against requiredScopes through the sanity checker and
     * turns its runtime exception into 403. An empty requiredScopes or a null auth info skips the
     * call.
     */
    public void scopesCheck(final String[] requiredScopes, final AdobeIOAuthInfo adobeIOAuthInfo) {
        if (adobeIOAuthInfo != null) {
            if (requiredScopes.length > 0) {
                try {
                    imsServiceTokenSanitizer.scopesCheck(adobeIOAuthInfo.getAuthorizationScope(), requiredScopes);
                } catch (ImsServiceTokenRuntimeException e) {
                    logger.warn("IMS Scope ` {} ` header is not matching the required scopes: {}", AdobeIOAuthInfo.HEADER_NAME_SCOPE,
                            requiredScopes);
                    throw new WebApplicationException(REQ_SCOPE_MISSING_MESSAGE, Response.Status.FORBIDDEN);
                }
            }
        }
    }

    /**
     * Follows the same pattern as scopesCheck, but gives 403 when the sanity checker rejects the
     * Authorization scope against forbiddenScopes.
     */
    public void forbiddenScopesCheck(final String[] forbiddenScopes, final AdobeIOAuthInfo adobeIOAuthInfo) {
        if (adobeIOAuthInfo != null) {
            if (forbiddenScopes.length > 0) {
                try {
                    imsServiceTokenSanitizer.forbiddenScopesCheck(adobeIOAuthInfo.getAuthorizationScope(),
                            forbiddenScopes);
                } catch (ImsServiceTokenRuntimeException e) {
                    logger.warn("IMS Scope ` {} ` header contains one or more forbidden scopes: {}", AdobeIOAuthInfo.HEADER_NAME_SCOPE,
                            forbiddenScopes);
                    throw new WebApplicationException(FORBIDDEN_SCOPE_PRESENT_MESSAGE, Response.Status.FORBIDDEN);
                }
            }
        }
    }

    /**
     * Works like scopesCheck, but reads the x-user scope from the auth info instead of the
     * Authorization scope.
     */
    public void xScopesCheck(final String[] requiredScopes, final AdobeIOAuthInfo adobeIOAuthInfo) {
        if (adobeIOAuthInfo != null) {
            if (requiredScopes.length > 0) {
                try {
                    imsServiceTokenSanitizer.scopesCheck(adobeIOAuthInfo.getXUserScope(), requiredScopes);
                } catch (ImsServiceTokenRuntimeException e) {
                    logger.warn("IMS Scope ` {} ` header is not matching the required scopes: {}", AdobeIOAuthInfo.HEADER_NAME_X_SCOPE,
                            requiredScopes);
                    throw new WebApplicationException(REQ_SCOPE_MISSING_MESSAGE, Response.Status.FORBIDDEN);
                }
            }
        }
    }

    /**
     * Works like forbiddenScopesCheck, but against the x-user scope.
     */
    public void forbiddenXScopesCheck(final String[] forbiddenScopes, final AdobeIOAuthInfo adobeIOAuthInfo) {
        if (adobeIOAuthInfo != null) {
            if (forbiddenScopes.length > 0) {
                try {
                    imsServiceTokenSanitizer.forbiddenScopesCheck(adobeIOAuthInfo.getXUserScope(), forbiddenScopes);
                } catch (ImsServiceTokenRuntimeException e) {
                    logger.warn("IMS Scope ` {} ` header contains one or more forbidden scopes: {}", AdobeIOAuthInfo.HEADER_NAME_X_SCOPE,
                            forbiddenScopes);
                    throw new WebApplicationException(FORBIDDEN_SCOPE_PRESENT_MESSAGE, Response.Status.FORBIDDEN);
                }
            }
        }
    }


    /**
     * Gives 401 when the annotation demands x-scopes but no x-user token arrived. The later
     * x-scope checks run only when that token is present, so without this guard they would be
     * skipped silently.
     */
    public void invalidXScopesConfigCheck(final String xUserToken, final String[] requiredXScopes) {
        if (xUserToken == null || xUserToken.isEmpty()) { // No x-user-token passed to this request
            if (requiredXScopes.length > 0) {
                logger.warn(
                        "The AdobeIOAuthentication is configured with requiredXScopes: {} but the x-user-token is not passed",
                        (Object[]) requiredXScopes);
                throw new WebApplicationException("Unauthorized", Response.Status.UNAUTHORIZED.getStatusCode());
            }
        }
    }

    /**
     * Same rule for forbiddenXScopes: configuring them without sending an x-user token gives 401.
     */
    public void invalidForbiddenXScopesConfigCheck(final String xUserToken, final String[] forbiddenXScopes) {
        if (xUserToken == null || xUserToken.isEmpty()) { // No x-user-token passed to this request
            if (forbiddenXScopes.length > 0) {
                logger.warn(
                        "The AdobeIOAuthentication is configured with forbiddenXScopes: {} but the x-user-token is not passed",
                        (Object[]) forbiddenXScopes);
                throw new WebApplicationException("Unauthorized", Response.Status.UNAUTHORIZED.getStatusCode());
            }
        }
    }

    /**
     * Header values go in first, then query parameters when a UriInfo is present. Both setters add
     * into the same AdobeIOAuthInfo instance, which is returned.
     */
    public AdobeIOAuthInfo populateAdobeIOAuthInfo(final ContainerRequestContext containerRequestContext) {
        AdobeIOAuthInfo adobeIOAuthInfo = new AdobeIOAuthInfo();

        final MultivaluedMap<String, String> headersMap = containerRequestContext.getHeaders();
        adobeIOAuthInfo = this.setHeaderValues(headersMap, adobeIOAuthInfo);

        final UriInfo uriInfo = containerRequestContext.getUriInfo();

        if (uriInfo != null) {
            final MultivaluedMap<String, String> queryParametersMap = uriInfo.getQueryParameters();
            adobeIOAuthInfo = this.setQueryParamValues(queryParametersMap, adobeIOAuthInfo);
        }

        return adobeIOAuthInfo;
    }

    public AdobeIOAuthInfo populateAdobeIOAuthInfo(final HttpServletRequest httpServletRequest,
            final List<String> singleValueHeadersWithCommasInValue) {
        AdobeIOAuthInfo adobeIOAuthInfo = new AdobeIOAuthInfo();
        // Servlet headers are copied into a MultivaluedMap that keeps every value per header name,
        // so both populate paths give setHeaderValues the same shape.
        final MultivaluedMap<String, String> headersMap = new MultivaluedHashMap<>();
        final Enumeration<String> headerNames = httpServletRequest.getHeaderNames();
        while (headerNames.hasMoreElements()) {
            final String headerName = headerNames.nextElement();
            headersMap.put(headerName, Collections.list(httpServletRequest.getHeaders(headerName)));
        }
        adobeIOAuthInfo = this.setHeaderValues(headersMap, adobeIOAuthInfo);

        final MultivaluedMap<String, String> paramsMap = new MultivaluedHashMap<>();
        // getParameterNames covers query-string parameters and, for form posts, body parameters,
        // so all of them are stored here as query parameter values.
        final Enumeration<String> paramNames = httpServletRequest.getParameterNames();
        while (paramNames.hasMoreElements()) {
            final String paramName = paramNames.nextElement();
            paramsMap.put(paramName, Arrays.asList(httpServletRequest.getParameterValues(paramName)));
        }
        adobeIOAuthInfo = this.setQueryParamValues(paramsMap, adobeIOAuthInfo);

        return adobeIOAuthInfo;
    }

    /**
     * Copies each parameter's value list into the auth info by name. A null or empty map leaves
     * the auth info unchanged, and the same instance is returned.
     */
    public AdobeIOAuthInfo setQueryParamValues(final MultivaluedMap<String, String> queryParametersMap,
            final AdobeIOAuthInfo adobeIOAuthInfo) {
        if (queryParametersMap != null && !queryParametersMap.isEmpty()) {
            final Set<String> queryParamNamesKeySet = queryParametersMap.keySet();
            queryParamNamesKeySet.forEach(s -> adobeIOAuthInfo.setQueryParamValues(s,
                    queryParametersMap.getOrDefault(s, null)));

        }
        return adobeIOAuthInfo;
    }

    /**
     * Header counterpart of setQueryParamValues, with the same handling of null and empty maps.
     */
    public AdobeIOAuthInfo setHeaderValues(final MultivaluedMap<String, String> headersMap,
            final AdobeIOAuthInfo adobeIOAuthInfo) {
        if (headersMap != null && !headersMap.isEmpty()) {
            final Set<String> headerNamesKeySet = headersMap.keySet();
            headerNamesKeySet
                    .forEach(s -> adobeIOAuthInfo.setHeaderValues(s, headersMap.getOrDefault(s, null)));

        }
        return adobeIOAuthInfo;
    }

    /**
     * Returns a new array with ImsConstants.SYSTEM_SCOPE appended and leaves the input untouched.
     * For example, {"a","b"} becomes a length-3 array with the system scope at index 2, and null
     * becomes a one-element array.
     */
    String[] addSystemScope(final String[] requiredScopes) {
        if (requiredScopes == null) {
            return new String[] {ImsConstants.SYSTEM_SCOPE};
        }
        String[] finalArr = Arrays.copyOf(requiredScopes, requiredScopes.length + 1);
        finalArr[requiredScopes.length] = ImsConstants.SYSTEM_SCOPE;
        return finalArr;
    }

    /**
     * A decode failure becomes 401 carrying the utility's message, so callers never see
     * ImsTokenUtilException.
     */
    ImsTokenPayload getImsTokenPayload(String token) {
        try {
            return imsTokenUtil.decodeTokenPayload(token);
        } catch (ImsTokenUtilException imsTokenUtilException) {
            throw new WebApplicationException(imsTokenUtilException.getMessage(),
                    Response.Status.UNAUTHORIZED.getStatusCode());
        }
    }

}
