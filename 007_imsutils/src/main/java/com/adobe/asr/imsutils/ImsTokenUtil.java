package com.adobe.asr.imsutils;

import com.adobe.asr.imsutils.dto.ImsScopeDetails;
import com.adobe.asr.imsutils.dto.ImsTokenPayload;
import com.adobe.asr.imsutils.exception.ImsTokenUtilException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImsTokenUtil {

    private static final Logger logger = LoggerFactory.getLogger(ImsTokenUtil.class);
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * This is used to validate the format of the IMS token and return the array containing header, payload and signature.
     *
     * @param imsAccessToken
     * @return IMS token parts
     */

    private String[] validateImsTokenFormat(String imsAccessToken) {
        if (StringUtils.isEmpty(imsAccessToken)) {
            logger.error("IMS token is null or empty");
            throw new ImsTokenUtilException("Invalid IMS token");
        }
        // Splitting on a literal dot needs the escaped regex. A trailing empty segment is dropped
        // by split, so a token ending in a dot is rejected here.
        String[] tokenParts = imsAccessToken.split("\\.");
        if (tokenParts.length != 3) {
            logger.error("Invalid IMS token");
            throw new ImsTokenUtilException("Invalid IMS token");
        }
        return tokenParts;
    }

    /**
     * This is used to decode the IMS access token
     * This method validates the input IMS token and returns decoded values from IMS token payload.
     *
     * @param imsAccessToken
     * @return decoded IMS token payload
     */

    public ImsTokenPayload decodeTokenPayload(String imsAccessToken) {
        String[] tokenParts = validateImsTokenFormat(imsAccessToken);
        try {
            // Token payloads are base64url; the bytes become a String in the platform default charset.
            String decoded = new String(Base64.getUrlDecoder().decode(tokenParts[1]));
            return mapper.readValue(decoded, ImsTokenPayload.class);
        } catch (Exception exception) {
            // The exception is passed as the sole placeholder argument, so SLF4J fills the
            // placeholder with it rather than logging the stack trace.
            logger.error("Invalid IMS token , Exception={}", exception);
            throw new ImsTokenUtilException("Invalid IMS token", exception);
        }
    }

    /**
     *   This is used to calculate the expiresAt time of the IMS token
     *   This method  calculates the expiresAt time of the IMS token based on the provided payload.
     * @param imsTokenPayload
     * @return calculated expiresAt
     * @throws ImsTokenUtilException
     */

    public long calculateExpiresAt(ImsTokenPayload imsTokenPayload) throws ImsTokenUtilException {
        long createdAt = imsTokenPayload.getCreatedAt();
        long expiresIn = imsTokenPayload.getExpiresIn();
        // Both values are taken as the same unit as stored in the payload; this is a plain sum
        // with no unit conversion and no overflow check.
        long expireAt = createdAt + expiresIn;
        logger.debug("Access Token will expire in time = :{}", expireAt);
        return expireAt;
    }

    /**
     * This is used to check a given IMS token payload contains all the required IMS scopes.
     * This method checks that all the scopes given contain in the IMS scopes list
     * @param imsScopeDetails
     * @return true if the input scopes contain all required scopes
     */
    public boolean containsAllRequiredScopes(ImsScopeDetails imsScopeDetails) {
        // A missing details object or missing input scopes always fails the check, even when
        // nothing is required.
        if(imsScopeDetails == null || imsScopeDetails.getInputScopes()== null){
            return false;
        }
        Set<String> requiredScopes = imsScopeDetails.getRequiredScopes();
        // A null required set means no requirement, so any non-null input passes. An empty set
        // also passes via containsAll.
        if (requiredScopes == null) {
            return true;
        }
        Set<String> inputScopesSet = convertToSet(imsScopeDetails.getInputScopes());
        return inputScopesSet.containsAll(requiredScopes);
    }

    /**
     * This is used desired to check IMS token payload contains the forbidden IMS scopes.
     * This method checks if any scopes in the given IMS scopes list contain forbidden scopes.
     * @param imsScopeDetails
     * @return true if any forbidden scopes in given input scopes
     */
    public boolean containsAnyForbiddenScopes(ImsScopeDetails imsScopeDetails){
        if(imsScopeDetails == null || imsScopeDetails.getInputScopes()== null){
            return false;
        }
        Set<String> forbiddenScopes = imsScopeDetails.getForbiddenScopes();
        if (forbiddenScopes == null) {
            return false;
        }
        Set<String> inputScopesSet = convertToSet(imsScopeDetails.getInputScopes());
        // retainAll mutates the set, which is acceptable only because convertToSet returns a fresh
        // copy each call.
        inputScopesSet.retainAll(forbiddenScopes);
        return !inputScopesSet.isEmpty();
    }

    /**
     * This is a helper method to convert a comma-separated string of scopes into a set.
     * @param scopes
     * @return set of scopes, empty if none given
     */
    Set<String> convertToSet(String scopes) {
        if (scopes == null || scopes.trim().isEmpty()) {
            return new HashSet<>();
        }
        // Trimming first plus the comma regex strips spaces around each entry, e.g. " a , b "
        // gives {a, b}. Duplicates collapse in the set, and ",," yields empty-string entries.
        return new HashSet<>(Arrays.asList(scopes.trim().split("\\s*,\\s*")));
    }
}
