/*
 * Authenticates an end-user call from the x-user-auth header, for either a servlet request or a
 * JAX-RS request context; the servlet request is tried first. validateImsAuth checks the token's
 * format and presence, decodes it, verifies that its scopes cover the configured ones, then asks
 * the connector to validate it against the service's own client id. On success it stores an
 * IMSTokenInfo on the request under a fixed key; on any rejection it throws
 * IMSUserAuthFilterRuntimeException carrying an HTTP status.
 */
package com.adobe.asr.autoconfigure.ims.filter;

import com.adobe.asr.autoconfigure.ims.annotation.IMSUserAuthContext;
import com.adobe.asr.autoconfigure.ims.dto.IMSTokenInfo;
import com.adobe.asr.autoconfigure.ims.dto.ImsUserAuthenticationDetails;
import com.adobe.asr.autoconfigure.ims.exception.IMSUserAuthFilterRuntimeException;
import com.adobe.asr.connector.ims.dto.ValidateIMSTokenResponse;
import com.adobe.asr.connector.ims.exception.IMSConnectorException;
import com.adobe.asr.exception.ASRValidationException;
import com.adobe.asr.imsutils.ImsTokenUtil;
import com.adobe.asr.imsutils.dto.ImsScopeDetails;
import com.adobe.asr.imsutils.dto.ImsTokenPayload;
import com.adobe.asr.imsutils.exception.ImsTokenUtilException;
import com.adobe.asr.validators.IMSTokenValidator;

import java.util.Set;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

public class ImsUserAuthenticationHelper {

    private static final Logger logger = LoggerFactory.getLogger(ImsUserAuthenticationHelper.class);
    private static final String MISSING_REQUEST_ERROR_MESSAGE =
        "Need either request(spring-mvc) or request context(jersey) for setting IMS token info";

    private final ImsTokenUtil imsTokenUtil;

    public ImsUserAuthenticationHelper(ImsTokenUtil imsTokenUtil) {
        this.imsTokenUtil = imsTokenUtil;
    }

    /**
     * Returns true on success and throws on any failure; there is no path that returns false.
     */
    public boolean validateImsAuth(ImsUserAuthenticationDetails imsUserAuthenticationDetails) {
        //extract the access token
        String accessToken = validateAndGetImsAccessToken(imsUserAuthenticationDetails);

        ValidateIMSTokenResponse validateIMSTokenResponse;
        logger.debug("Validate IMS Token filter invoked");

        // check client id and token are non-empty
        if (StringUtils.isBlank(imsUserAuthenticationDetails.getImsServiceClientId()) ||
            StringUtils.isBlank(accessToken)) {
            // A blank configured client id is reported as a 400 here even though it is a
            // configuration value, not part of the request.
            throw new IMSUserAuthFilterRuntimeException(
                "Client id and access token are required",
                Response.Status.BAD_REQUEST.getStatusCode());
        }

        // extract required scope
        final ImsTokenPayload imsTokenPayload =
            getImsTokenPayload(accessToken);
        if (imsTokenPayload == null) {
            logger.debug("imsTokenPayLoad retrieved is null");
            throw new IMSUserAuthFilterRuntimeException("Unauthorized",
                Response.Status.UNAUTHORIZED.getStatusCode());
        }
        final String imsScopesStrInToken =
            imsTokenPayload.getScope();

        //check required scopes
        requiredScopesCheck(imsTokenUtil,
            imsScopesStrInToken,
            imsUserAuthenticationDetails.getRequiredImsScopes());
        //check if token is valid with client id via IMS
        try {
            // Unlike the service flow, the remote check uses the configured service client id, not
            // a client id read from the token.
            validateIMSTokenResponse = imsUserAuthenticationDetails.getImsConnector()
                .validateAccessToken(imsUserAuthenticationDetails.getImsServiceClientId(),
                    accessToken);

            // The copied fields mirror the validation response; the raw token string is kept as
            // well so downstream code can forward it.
            if (validateIMSTokenResponse.isTokenValid()) {
                logger.debug("IMS token is valid adding injection instance to context");
                IMSTokenInfo tokenInfoDTO = new IMSTokenInfo();
                tokenInfoDTO.setExpiresAtStr(validateIMSTokenResponse.getExpiresAtStr());
                tokenInfoDTO.setExpiresAtTime(validateIMSTokenResponse.getExpiresAtTime());
                tokenInfoDTO.setFailureReason(validateIMSTokenResponse.getFailureReason());
                tokenInfoDTO.setImsToken(validateIMSTokenResponse.getImsToken());
                tokenInfoDTO.setTokenValid(validateIMSTokenResponse.isTokenValid());
                tokenInfoDTO.setImsTokenStr(accessToken);
                addTokenInfoIntoRequest(imsUserAuthenticationDetails, tokenInfoDTO);
                return true;
            } else {
                logger.debug("Invalid auth token");
                throw new IMSUserAuthFilterRuntimeException("Unauthorized",
                    Response.Status.UNAUTHORIZED.getStatusCode());
            }
        } catch (IMSConnectorException e) {
            // A connector failure is reported as 500 here, not 401, since it is not evidence that
            // the token is bad.
            logger.error("Problem validating access token", e);
            throw new IMSUserAuthFilterRuntimeException("Problem validating user",
                Response.Status.INTERNAL_SERVER_ERROR.getStatusCode());
        }
    }

    /**
     * A missing header gives null, which passes the format check and is rejected as blank by
     * validateImsAuth.
     */
    String validateAndGetImsAccessToken(final ImsUserAuthenticationDetails imsUserAuthenticationDetails) throws ASRValidationException {
        final String accessToken;
        // Servlet request first, the reverse of the service helper; addTokenInfoIntoRequest uses
        // the same order, so the token is read and stored on the same object.
        if (imsUserAuthenticationDetails.getRequest() != null) {
            accessToken = imsUserAuthenticationDetails.getRequest().getHeader("x-user-auth");
        } else if (imsUserAuthenticationDetails.getRequestContext() != null) {
            accessToken = imsUserAuthenticationDetails.getRequestContext().getHeaderString("x-user-auth");
        } else {
            throw new IMSUserAuthFilterRuntimeException(MISSING_REQUEST_ERROR_MESSAGE,
                HttpStatus.INTERNAL_SERVER_ERROR.value());
        }

        // Only a present token's format is checked; a failure raises ASRValidationException rather
        // than the filter exception.
        if (accessToken != null && !IMSTokenValidator.validateToken(accessToken)) {
            throw new ASRValidationException("Invalid token in x-user-auth header.");
        }
        return accessToken;
    }

    private void addTokenInfoIntoRequest(ImsUserAuthenticationDetails imsUserAuthenticationDetails, IMSTokenInfo tokenInfo) {
        if (imsUserAuthenticationDetails.getRequest() != null) {
            imsUserAuthenticationDetails.getRequest().setAttribute(IMSUserAuthContext.IMS_TOKEN_INFO_INSTANCE_PROP_KEY, tokenInfo);
        } else if (imsUserAuthenticationDetails.getRequestContext() != null) {
            imsUserAuthenticationDetails.getRequestContext().setProperty(IMSUserAuthContext.IMS_TOKEN_INFO_INSTANCE_PROP_KEY, tokenInfo);
        } else {
            throw new IMSUserAuthFilterRuntimeException(MISSING_REQUEST_ERROR_MESSAGE,
                HttpStatus.INTERNAL_SERVER_ERROR.value());
        }
    }

    /**
     * Works with the utility passed in, not the field, though validateImsAuth passes the field.
     */
    void requiredScopesCheck(ImsTokenUtil imsTokenUtil,
                             final String inputScopes,
                             final Set<String> requiredScopes) {
        // Token scopes that are null or empty always fail, even when the required set is empty.
        if (StringUtils.isEmpty(inputScopes)) {
            logger.debug("IMS scopes in token is empty, but this service requires a valid scope.");
            throw new IMSUserAuthFilterRuntimeException("Unauthorized",
                Response.Status.UNAUTHORIZED.getStatusCode());
        }

        // The required set and the token's raw scope string are bundled so the utility can decide
        // whether every required scope is present.
        ImsScopeDetails imsScopeDetails = new ImsScopeDetails(requiredScopes);
        imsScopeDetails.setInputScopes(inputScopes);
        if (!imsTokenUtil.containsAllRequiredScopes(imsScopeDetails)) {
            logger.debug("IMS User token doesn't have required scope. [Required scopes - {}] [Scopes in token - {}]",
                requiredScopes, inputScopes);
            throw new IMSUserAuthFilterRuntimeException("Unauthorized",
                Response.Status.UNAUTHORIZED.getStatusCode());
        }
    }

    /**
     * Same decoding as the service helper, but a failure here becomes a 401 user-auth exception
     * carrying the utility's own message.
     */
    ImsTokenPayload getImsTokenPayload(final String token) {
        try {
            return imsTokenUtil.decodeTokenPayload(token);
        } catch (final ImsTokenUtilException imsTokenUtilException) {
            throw new IMSUserAuthFilterRuntimeException(imsTokenUtilException.getMessage(),
                Response.Status.UNAUTHORIZED.getStatusCode());
        }
    }
}
