/*
 * Implements AdobeIOHelper by building an AdobeIOAuthInfo from either a JAX-RS or a servlet
 * request and running one shared sequence of checks on it. The two validateToken overloads differ
 * only in how they read the headers and the gateway auth token. performChecks then applies the
 * rules in a fixed order, each step throwing WebApplicationException on failure, and returns the
 * populated auth info when all of them pass.
 */
package com.adobe.asr.autoconfigure.apigateway.filter;

import com.adobe.asr.autoconfigure.apigateway.annotation.AdobeIOAuthentication;
import com.adobe.asr.autoconfigure.apigateway.dto.AdobeIOAuthInfo;
import com.adobe.asr.imsutils.dto.ImsTokenPayload;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;

public class AdobeIOAuthenticationHelper implements AdobeIOHelper {

    private Logger logger;
    private AdobeIOAuthenticationCommonHelper adobeIOAuthenticationCommonHelper;

    public AdobeIOAuthenticationHelper(Logger logger,
            AdobeIOAuthenticationCommonHelper adobeIOAuthenticationCommonHelper) {
        this.logger = logger;
        this.adobeIOAuthenticationCommonHelper = adobeIOAuthenticationCommonHelper;
    }

    /**
     * Order matters here. The gateway token is decoded and checked for the system scope first,
     * then the required headers, then the x-scope configuration checks. Those must run before the
     * branch, because the branch skips the x-scope checks when no x-user token is present.
     */
    private AdobeIOAuthInfo performChecks(AdobeIOAuthInfo adobeIOAuthInfo,
                                          AdobeIOAuthentication adobeIOAuthenticationAnnotation, Map<String, String> whiteListedClientUserIds,
                                          String gatewayImsAuthToken) {

        logger.debug("Validating AdobeIO Token");

        // Any non-null whitelist, even an empty map, ends the request with 500 here.
        if (whiteListedClientUserIds != null) {
            logger.error("Please add the IMS starter to your pom.xml to be able to use com.adobe.ims.gateway-auth-white-listed-client-user-ids");
            throw new WebApplicationException("IMS Connector not found", Response.Status.INTERNAL_SERVER_ERROR);
        }
        // Without a gateway auth header, the token decode and the system-scope check are skipped
        // entirely.
        if (gatewayImsAuthToken != null) {
            final ImsTokenPayload imsTokenPayload = adobeIOAuthenticationCommonHelper.getImsTokenPayload(gatewayImsAuthToken);
            adobeIOAuthenticationCommonHelper.imsTokenPayLoadNullCheck(imsTokenPayload);
            final String imsScopesInToken = imsTokenPayload.getScope();
            adobeIOAuthenticationCommonHelper.gatewayTokenSystemScopeCheck(imsScopesInToken);
        }
        adobeIOAuthenticationCommonHelper.requiredHeadersCheck(adobeIOAuthenticationAnnotation.requiredHeaders(), adobeIOAuthInfo);
        final String xUserToken = adobeIOAuthInfo.getXUserToken();
        adobeIOAuthenticationCommonHelper.invalidXScopesConfigCheck(xUserToken, adobeIOAuthenticationAnnotation.requiredXScopes());
        adobeIOAuthenticationCommonHelper.invalidForbiddenXScopesConfigCheck(xUserToken, adobeIOAuthenticationAnnotation.forbiddenXScopes());
        adobeIOAuthenticationCommonHelper.forbiddenScopesCheck(adobeIOAuthenticationAnnotation.forbiddenScopes(), adobeIOAuthInfo);
        // With an x-user token, the Authorization scope must also hold the system scope, which is
        // appended to requiredScopes, and the x-user scope must satisfy requiredXScopes and avoid
        // forbiddenXScopes. Because that scope is appended, the Authorization scope check always
        // runs on this path, even with no requiredScopes.
        if (xUserToken != null && !xUserToken.isEmpty()) { // When x-user-token header is passed
            final String[] requiredScopes = adobeIOAuthenticationAnnotation.requiredScopes();
            final String[] requiredXScopes = adobeIOAuthenticationAnnotation.requiredXScopes();
            final String[] requiredScopesWithSystemScope = adobeIOAuthenticationCommonHelper.addSystemScope(requiredScopes);
            final String[] forbiddenXScopes = adobeIOAuthenticationAnnotation.forbiddenXScopes();
            adobeIOAuthenticationCommonHelper.scopesCheck(requiredScopesWithSystemScope, adobeIOAuthInfo);
            adobeIOAuthenticationCommonHelper.xScopesCheck(requiredXScopes, adobeIOAuthInfo);
            adobeIOAuthenticationCommonHelper.forbiddenXScopesCheck(forbiddenXScopes, adobeIOAuthInfo);
        } else { // When we only pass the authorization header and no x-user-token header
            adobeIOAuthenticationCommonHelper.scopesCheck(adobeIOAuthenticationAnnotation.requiredScopes(),
                    adobeIOAuthInfo);
        }

        return adobeIOAuthInfo;
    }

    @Override
    public AdobeIOAuthInfo validateToken(ContainerRequestContext containerRequestContext, Map<String, String> whiteListedClientUserIds,
                                         AdobeIOAuthentication adobeIOAuthenticationAnnotation) {
        // getHeaderString joins several values of the gateway header with commas into one string.
        return performChecks(adobeIOAuthenticationCommonHelper.populateAdobeIOAuthInfo(containerRequestContext),
                adobeIOAuthenticationAnnotation, whiteListedClientUserIds,
                containerRequestContext.getHeaderString(AdobeIOAuthInfo.HEADER_NAME_GATEWAY_AUTHORIZATION_TOKEN));
    }

    @Override
    public AdobeIOAuthInfo validateToken(HttpServletRequest httpServletRequest, Map<String, String> whiteListedClientUserIds,
                                         AdobeIOAuthentication adobeIOAuthenticationAnnotation, List<String> singleValueHeadersWithCommasInValue) {
        // The servlet getHeader returns only the first value of the gateway header.
        return performChecks(adobeIOAuthenticationCommonHelper.populateAdobeIOAuthInfo(httpServletRequest, singleValueHeadersWithCommasInValue),
                adobeIOAuthenticationAnnotation, whiteListedClientUserIds,
                httpServletRequest.getHeader(AdobeIOAuthInfo.HEADER_NAME_GATEWAY_AUTHORIZATION_TOKEN));
    }
}
