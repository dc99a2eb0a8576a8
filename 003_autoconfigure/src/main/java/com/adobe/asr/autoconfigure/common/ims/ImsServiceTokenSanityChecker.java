package com.adobe.asr.autoconfigure.common.ims;

import com.adobe.asr.autoconfigure.common.exception.ImsServiceTokenRuntimeException;
import com.adobe.asr.imsutils.ImsTokenUtil;
import com.adobe.asr.imsutils.dto.ImsScopeDetails;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provide methods to validate IMS tokens in ims service token based authentication.
 *
 */
public class ImsServiceTokenSanityChecker {

	private ImsTokenUtil imsTokenUtil;

	/**
	 * The utility is held by reference and used by both scope checks; it is not null-checked here,
	 * so passing null only fails when a scope check reaches it.
	 */
	public ImsServiceTokenSanityChecker(ImsTokenUtil imsTokenUtil) {
		this.imsTokenUtil = imsTokenUtil;
	}

	public static final Logger logger = LoggerFactory.getLogger(ImsServiceTokenSanityChecker.class);
	public static final String UNAUTHORIZED_ERROR_MESSAGE = "Unauthorized";
	public static final String MISSING_WHITELIST_ERROR_MESSAGE =
			"Details of white listed IMS client ids are not configured. Please configure com.adobe.ims.service-auth-white-listed-client-user-ids if you're using the @IMSServiceAuthentication annotation or configure com.adobe.apigateway.gateway-auth-white-listed-client-user-ids if you're using the @AdobeIOAuthentication";
	public static final String MISSING_REQUIRED_SCOPES_ERROR_MESSAGE = "IMS Service token doesn't have required scope. [Required scopes - {}] [Scopes in token - {}]";
	public static final String FORBIDDEN_SCOPES_PRESENT_ERROR_MESSAGE = "IMS Service token has one or more forbidden scopes. [Forbidden scopes - {}] [Scopes in token - {}]";
	public static final String MISSING_SCOPES_ERROR_MESSAGE = "IMS scopes in token is empty, but this service requires a valid scope.";
	public static final String CLIENT_ID_NOT_WHITELISTED_ERROR_MESSAGE = "Service IMS client id is not white listed. [Service IMS client id - {}]";

	/**
	 * This method checks if the white listed client Ids are configured.
	 * @param imsAuthenticationWhiteListedClientUserIds
	 *  white listed client Ids to be validated.
	 * @throws ImsServiceTokenRuntimeException
	 * if white listed client Ids are not configured.
	 */
	public void whiteListedClientIdsConfiguredCheck(Map<String, String> imsAuthenticationWhiteListedClientUserIds) {
		/* Check if white listed client ids are configured */
		if (imsAuthenticationWhiteListedClientUserIds == null || imsAuthenticationWhiteListedClientUserIds.isEmpty()) {
			logger.error(MISSING_WHITELIST_ERROR_MESSAGE);
			// Every failure in this class maps to the same generic "Unauthorized" message and 401
			// code, so callers cannot tell which rule failed; the specific reason goes only to the
			// log.
			throw new ImsServiceTokenRuntimeException(UNAUTHORIZED_ERROR_MESSAGE, Response.Status.UNAUTHORIZED.getStatusCode());
		}
	}

	/**
	 * This method validates if a client Id is white listed or not.
	 * @param imsAuthenticationWhiteListedClientUserIds
	 * Map containing white listed client ids.
	 * @param imsClientId
	 * client id to be checked if white listed.
	 * @throws ImsServiceTokenRuntimeException
	 * if imsClientId is not configured as white listed.
	 */
	public void clientIdWhiteListedCheck(Map<String, String> imsAuthenticationWhiteListedClientUserIds, String imsClientId) {
		/* Check if the client id is present in the white list */
		if (imsAuthenticationWhiteListedClientUserIds != null && !imsAuthenticationWhiteListedClientUserIds.containsKey(imsClientId)) {
			// A null map skips this check entirely, so whiteListedClientIdsConfiguredCheck must
			// run first for a missing list to be rejected. Logged at debug because the client id
			// comes from the caller's token.
			logger.debug(CLIENT_ID_NOT_WHITELISTED_ERROR_MESSAGE, imsClientId);
			throw new ImsServiceTokenRuntimeException(UNAUTHORIZED_ERROR_MESSAGE, Response.Status.UNAUTHORIZED.getStatusCode());
		}
	}

	/**
	 * This method validates if the inputScopes contains all values from requiredScopes Set.
	 * @param inputScopes
	 * Space separated OAuth2 scopes to be checked.
	 * @param requiredScopes
	 * Set of strings to be checked against inputScopes.
	 */
	public void scopesCheck(String inputScopes, Set<String> requiredScopes) {
		/* Check if scopes are present in the input token. Throw an Exception is inputScopes is empty. */
		if (StringUtils.isEmpty(inputScopes)) {
			// Rejects both null and "" before any scope matching, so a token without scopes is
			// refused even when the required set is empty.
			logger.debug(MISSING_SCOPES_ERROR_MESSAGE);
			throw new ImsServiceTokenRuntimeException(UNAUTHORIZED_ERROR_MESSAGE, Response.Status.UNAUTHORIZED.getStatusCode());
		}

		/* Check if the input token has all the required scopes. Throw an Exception if the check is false. */
		ImsScopeDetails imsScopeDetails = new ImsScopeDetails(requiredScopes);
		imsScopeDetails.setInputScopes(inputScopes);
		// Matching of the space separated scope string against the required set is left to the
		// utility.
		if (!imsTokenUtil.containsAllRequiredScopes(imsScopeDetails)) {
			logger.warn(MISSING_REQUIRED_SCOPES_ERROR_MESSAGE, requiredScopes, inputScopes);
			throw new ImsServiceTokenRuntimeException(UNAUTHORIZED_ERROR_MESSAGE, Response.Status.UNAUTHORIZED.getStatusCode());
		}
	}

	/**
	 * This method validates if input scopes contain one or more values from forbiddenScopes.
	 * @param inputScopes
	 * Space separated OAuth2 scopes to be checked.
	 * @param forbiddenScopes
	 * Set of strings to be checked against inputScopes.
	 */
	public void forbiddenScopesCheck(String inputScopes, Set<String> forbiddenScopes) {
		// Unlike scopesCheck, empty or null input scopes are not rejected here; the outcome then
		// depends only on the utility.
		ImsScopeDetails imsScopeDetails = new ImsScopeDetails();
		imsScopeDetails.setForbiddenScopes(forbiddenScopes);
		imsScopeDetails.setInputScopes(inputScopes);
		/* Check if the inputScopes contain any of the values from forbiddenScopes. Throw Exception if inputScopes contain any single forbidden scope. */
		if (imsTokenUtil.containsAnyForbiddenScopes(imsScopeDetails)) {
			logger.warn(FORBIDDEN_SCOPES_PRESENT_ERROR_MESSAGE, forbiddenScopes, inputScopes);
			throw new ImsServiceTokenRuntimeException(UNAUTHORIZED_ERROR_MESSAGE, Response.Status.UNAUTHORIZED.getStatusCode());
		}
	}

	/**
	 * This method validates if the inputScopes contains all values from requiredScopes array.
	 * @param inputScopes
	 * Space separated OAuth2 scopes to be checked.
	 * @param requiredScopes
	 * Array of strings to be checked against inputScopes.
	 */
	public void scopesCheck(String inputScopes, String[] requiredScopes) {
		// Duplicates in the array collapse in the set. A null array throws NullPointerException
		// from Arrays.asList rather than the 401 exception.
		scopesCheck(inputScopes, new HashSet<String>(Arrays.asList(requiredScopes)));
	}

	/**
	 * This method validates if input scopes contain one or more values from forbiddenScopes array.
	 * @param inputScopes
	 * Space separated OAuth2 scopes to be checked.
	 * @param forbiddenScopes
	 * Array of strings to be checked against inputScopes.
	 */
	public void forbiddenScopesCheck(String inputScopes, String[] forbiddenScopes) {
		// Same conversion as the required-scope overload: duplicates collapse and a null array
		// throws NullPointerException.
		forbiddenScopesCheck(inputScopes, new HashSet<String>(Arrays.asList(forbiddenScopes)));
	}

}
