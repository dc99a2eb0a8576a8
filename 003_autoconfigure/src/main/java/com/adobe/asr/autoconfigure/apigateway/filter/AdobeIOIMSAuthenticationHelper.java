/*
 * Checks an API-gateway request by combining a check of the gateway IMS token with the header and
 * scope rules declared on the authentication annotation. The two public entry points read the
 * request in different ways. One reads a JAX-RS context and the other a servlet request. Each
 * builds an AdobeIOAuthInfo through the common helper, reads the gateway authorization header, and
 * hands both to the core validateToken. The core method runs the gateway token checks only when
 * that header is present, while the header and scope checks run on every call. Failures raised in
 * this class are WebApplicationExceptions that carry an HTTP status.
 */
package com.adobe.asr.autoconfigure.apigateway.filter;

import com.adobe.asr.autoconfigure.apigateway.annotation.AdobeIOAuthentication;
import com.adobe.asr.autoconfigure.apigateway.dto.AdobeIOAuthInfo;
import com.adobe.asr.autoconfigure.common.ims.ImsServiceTokenSanityChecker;
import com.adobe.asr.connector.ims.IMSConnector;
import com.adobe.asr.connector.ims.dto.ValidateIMSTokenResponse;
import com.adobe.asr.connector.ims.exception.IMSConnectorException;
import com.adobe.asr.imsutils.dto.ImsTokenPayload;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;

public class AdobeIOIMSAuthenticationHelper implements AdobeIOHelper {

    private Logger logger;
    private ImsServiceTokenSanityChecker imsServiceTokenSanityChecker;
    /**
     * May be null. In that case validateTokenWithIms rejects every request that carries a gateway
     * token with 412 Precondition Failed, instead of calling IMS.
     */
    private IMSConnector imsConnector;
    private AdobeIOAuthenticationCommonHelper adobeIOAuthenticationCommonHelper;

    public AdobeIOIMSAuthenticationHelper(Logger logger, ImsServiceTokenSanityChecker imsServiceTokenSanityChecker,
            IMSConnector imsConnector, AdobeIOAuthenticationCommonHelper adobeIOAuthenticationCommonHelper) {
        this.logger = logger;
        this.imsServiceTokenSanityChecker = imsServiceTokenSanityChecker;
        this.imsConnector = imsConnector;
        this.adobeIOAuthenticationCommonHelper = adobeIOAuthenticationCommonHelper;
    }

    /**
     * Runs the checks in a fixed order: the gateway token (if one is sent), the required headers,
     * the x-scope configuration, the forbidden scopes, and then the required scopes. Which scope
     * checks run depends on whether an x-user token is present. The method returns the same
     * AdobeIOAuthInfo instance it received, so the entry points pass it straight back to their
     * callers.
     */
    public AdobeIOAuthInfo validateToken(AdobeIOAuthInfo adobeIOAuthInfo,
            AdobeIOAuthentication adobeIOAuthenticationAnnotation, Map<String, String> whiteListedClientUserIds,
            String gatewayImsAuthToken) {

        logger.debug("Validating AdobeIO Token");

        // Runs before the null test below, so an absent gateway token is still checked against the
        // whitelist configuration.
        adobeIOAuthenticationCommonHelper
                .missingImsAuthTokenWhenWhiteListIsConfiguredCheck(gatewayImsAuthToken, whiteListedClientUserIds);

        // With no gateway token, the payload, system-scope, whitelist and IMS checks are all
        // skipped, and only the header and scope checks below apply.
        if (gatewayImsAuthToken != null) {
            ImsTokenPayload imsTokenPayload = adobeIOAuthenticationCommonHelper.getImsTokenPayload(gatewayImsAuthToken);
            // Guards the getScope and getClientId calls that follow on the decoded payload.
            adobeIOAuthenticationCommonHelper.imsTokenPayLoadNullCheck(imsTokenPayload);
            String imsScopesInToken = imsTokenPayload.getScope();
            adobeIOAuthenticationCommonHelper.gatewayTokenSystemScopeCheck(imsScopesInToken);
            String clientIdInToken = imsTokenPayload.getClientId();
            // The whitelist check uses only the client id decoded from the token and runs before
            // the remote IMS call below.
            imsServiceTokenSanityChecker.clientIdWhiteListedCheck(whiteListedClientUserIds, clientIdInToken);

            try {
                validateTokenWithIms(clientIdInToken, gatewayImsAuthToken);
            } catch (IMSConnectorException e) {
                logger.warn("Problem validating auth token");
                throw new WebApplicationException(e.getMessage(), e.getHttpStatusCode());
            }
        }

        adobeIOAuthenticationCommonHelper.requiredHeadersCheck(adobeIOAuthenticationAnnotation.requiredHeaders(),
                adobeIOAuthInfo);

        String xUserToken = adobeIOAuthInfo.getXUserToken();
        adobeIOAuthenticationCommonHelper.invalidXScopesConfigCheck(xUserToken,
                adobeIOAuthenticationAnnotation.requiredXScopes());
        adobeIOAuthenticationCommonHelper.invalidForbiddenXScopesConfigCheck(xUserToken,
                adobeIOAuthenticationAnnotation.forbiddenXScopes());
        adobeIOAuthenticationCommonHelper.forbiddenScopesCheck(adobeIOAuthenticationAnnotation.forbiddenScopes(),
                adobeIOAuthInfo);

        // A null or empty x-user token is treated as absent. With a token present, the required
        // scopes are extended with the system scope, and the required and forbidden x-scope checks
        // also run. Without one, only the annotation's required scopes are checked, as declared.
        if (xUserToken != null && !xUserToken.isEmpty()) {
            String[] requiredScopes = adobeIOAuthenticationAnnotation.requiredScopes();
            String[] requiredXScopes = adobeIOAuthenticationAnnotation.requiredXScopes();

            String[] requiredScopesWithSystemScope = adobeIOAuthenticationCommonHelper
                    .addSystemScope(requiredScopes);
            String[] forbiddenXScopes = adobeIOAuthenticationAnnotation.forbiddenXScopes();

            adobeIOAuthenticationCommonHelper.scopesCheck(requiredScopesWithSystemScope, adobeIOAuthInfo);
            adobeIOAuthenticationCommonHelper.xScopesCheck(requiredXScopes, adobeIOAuthInfo);
            adobeIOAuthenticationCommonHelper.forbiddenXScopesCheck(forbiddenXScopes, adobeIOAuthInfo);

        } else {
            adobeIOAuthenticationCommonHelper.scopesCheck(adobeIOAuthenticationAnnotation.requiredScopes(),
                    adobeIOAuthInfo);
        }

        return adobeIOAuthInfo;

    }

    /**
     * Create AdobeIO Auth Info object and validate inputs
     *
     * @param containerRequestContext received request context
     * @param whiteListedClientUserIds whitelisted client user ids
     * @param adobeIOAuthenticationAnnotation adobeIO auth annotation
     */
    @Override
    public AdobeIOAuthInfo validateToken(ContainerRequestContext containerRequestContext,
            Map<String, String> whiteListedClientUserIds,
            AdobeIOAuthentication adobeIOAuthenticationAnnotation) {

        // The gateway token is read from the same request context whose other headers populate the
        // AdobeIOAuthInfo.
        return validateToken(adobeIOAuthenticationCommonHelper.populateAdobeIOAuthInfo(containerRequestContext),
                adobeIOAuthenticationAnnotation,
                whiteListedClientUserIds,
                containerRequestContext.getHeaderString(AdobeIOAuthInfo.HEADER_NAME_GATEWAY_AUTHORIZATION_TOKEN));

    }

    /**
     * Create AdobeIO Auth Info object and validate inputs
     *
     * @param httpServletRequest received servlet request
     * @param whiteListedClientUserIds whitelisted client user ids
     * @param adobeIOAuthenticationAnnotation adobeIO auth annotation
     * @param singleValueHeadersWithCommasInValue list of headers
     */
    @Override
    public AdobeIOAuthInfo validateToken(HttpServletRequest httpServletRequest,
            Map<String, String> whiteListedClientUserIds,
            AdobeIOAuthentication adobeIOAuthenticationAnnotation,
            List<String> singleValueHeadersWithCommasInValue) {

        // Unlike the JAX-RS path, the servlet path passes the list of single-value headers whose
        // values may contain commas to the helper that builds the auth info.
        return validateToken(adobeIOAuthenticationCommonHelper
                        .populateAdobeIOAuthInfo(httpServletRequest, singleValueHeadersWithCommasInValue),
                adobeIOAuthenticationAnnotation,
                whiteListedClientUserIds,
                httpServletRequest.getHeader(AdobeIOAuthInfo.HEADER_NAME_GATEWAY_AUTHORIZATION_TOKEN));

    }

    /**
     * Package-private and called only after the local payload, scope and whitelist checks. It
     * checks that a connector exists before asking IMS to validate the token for the given client
     * id.
     */
    void validateTokenWithIms(String clientId, String imsToken) throws IMSConnectorException {

        if (imsConnector == null) {
            logger.warn("Please include the IMS starter dependency for gateway token validation");
            throw new WebApplicationException("Precondition failed",
                    Response.Status.PRECONDITION_FAILED.getStatusCode());
        }

        ValidateIMSTokenResponse validateIMSTokenResponse = imsConnector.validateAccessToken(clientId, imsToken);

        // A response that reports the token as invalid becomes a 401 Unauthorized. Connector
        // exceptions thrown by validateAccessToken propagate to the caller, which maps them to
        // their own status.
        if (!validateIMSTokenResponse.isTokenValid()) {
            logger.warn("Invalid auth token");
            throw new WebApplicationException("Unauthorized", Response.Status.UNAUTHORIZED.getStatusCode());
        }
    }
}
