package com.adobe.asr.connector.ims;

import com.adobe.asr.connector.ims.dto.IMSHealthResponse;
import com.adobe.asr.connector.ims.dto.IMSOfflineToken;
import com.adobe.asr.connector.ims.dto.IMSUserProfile;
import com.adobe.asr.connector.ims.dto.Organization;
import com.adobe.asr.connector.ims.dto.OrganizationRole;
import com.adobe.asr.connector.ims.dto.ValidateIMSTokenResponse;
import com.adobe.asr.connector.ims.exception.IMSConnectorException;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;

import java.util.Collection;
import java.util.List;

/**
 * Blocking form of AsyncImsConnector: each call waits for the result and reports failure as
 * IMSConnectorException.
 */
public interface IMSConnector {

    /**
     * Fetches default user profile for the user with the passed in bearer token.
     *
     * @param bearerToken
     *         bearerToken
     * @return IMSUserProfile
     */
    IMSUserProfile getUserProfile(String clientId, String bearerToken)
        throws IMSConnectorException;

    // Get user profile for the passed in bearerToken and no-fail options.
    IMSUserProfile getUserProfile(String clientId, String bearerToken, AsrCommandOptions commandOptions)
        throws IMSConnectorException;

    // Get user profile for user with guid passed in.
    IMSUserProfile getUserProfileByGuid(String clientId, String bearerToken, String guid)
        throws IMSConnectorException;

    // Get user profile for user with guid passed in with no-fail options.
    IMSUserProfile getUserProfileByGuid(String clientId, String bearerToken,
                                        String guid, AsrCommandOptions noFailOptions) throws IMSConnectorException;

    // Get user profile for the passed in email.
    IMSUserProfile getUserProfileByEmail(String clientId, String bearerToken, String email)
        throws IMSConnectorException;

    // Get user profile for the passed in email with no-fail options.
    IMSUserProfile getUserProfileByEmail(String clientId, String bearerToken,
                                         String email, AsrCommandOptions noFailOptions)
        throws IMSConnectorException;

    /**
     * serviceTokenUrnIms authorizes the call; the response says whether token is valid and, if
     * not, why.
     */
    ValidateIMSTokenResponse validateAccessToken(String token, String serviceTokenUrnIms)
        throws IMSConnectorException;

    ValidateIMSTokenResponse validateAccessToken(String token, String serviceTokenUrnIms,
                                                 AsrCommandOptions noFailOptions) throws IMSConnectorException;

    ValidateIMSTokenResponse validateDeviceToken(String token, String serviceTokenUrnIms)
        throws IMSConnectorException;

    ValidateIMSTokenResponse validateDeviceToken(String token, String serviceTokenUrnIms,
                                                 AsrCommandOptions noFailOptions) throws IMSConnectorException;

    /**
     * Unlike the async form, the third argument here is named scope rather than a cache key.
     */
    String generateServiceToken(String clientId, String clientSecret, String scope)
        throws IMSConnectorException;

    /**
     * Drops a cached service token so that the next generate call fetches a new one.
     */
    void removeCachedServiceToken(String clientId, String cachedTokenKey) throws IMSConnectorException;

    String generateServiceToken(String clientId, String clientSecret, String scope,
                                AsrCommandOptions asrCommandOptions) throws IMSConnectorException;

    String exchangeThirdpartyJwtToken(String thirdpartyJwtToken, String clientId,
                                      String serviceToken) throws IMSConnectorException;

    String exchangeThirdpartyJwtToken(String thirdpartyJwtToken, String clientId,
                                      String serviceTokenUrnIms, AsrCommandOptions asrCommandOptions)
        throws IMSConnectorException;

    String generateExchangeToken(String imsToken, String authSrc, String serviceToken, String clientId)
        throws IMSConnectorException;

    String generateExchangeToken(String imsToken, String authSrc, String serviceToken, String clientId,
                                 AsrCommandOptions asrCommandOptions) throws IMSConnectorException;

    IMSOfflineToken generateOfflineToken(String grantType, String code, String scope, String authSrc, String clientSecret,
                                         String clientId) throws IMSConnectorException;

    IMSOfflineToken generateOfflineToken(String grantType, String code, String scope, String authSrc, String clientSecret,
                                         String clientId, AsrCommandOptions asrCommandOptions) throws IMSConnectorException;

    /**
     * Fetches default user organizations for the passed in bearer token.
     *
     * @param bearerToken
     *         bearerToken
     * @return List<Organization>
     */
    List<Organization> getOrganizationDetails(String clientId, String bearerToken)
        throws IMSConnectorException;

    // Get organization details for the passed in bearerToken and no-fail options.
    List<Organization> getOrganizationDetails(String clientId, String bearerToken, AsrCommandOptions commandOptions)
        throws IMSConnectorException;

    // Get organzation details for organization with guid passed in.
    List<Organization> getOrganizationDetailsByGuid(String clientId, String bearerToken, String guid)
        throws IMSConnectorException;

    // Get organzation details for organization with guid passed in with no-fail options.
    List<Organization> getOrganizationDetailsByGuid(String clientId, String bearerToken,
                                        String guid, AsrCommandOptions noFailOptions) throws IMSConnectorException;

    /**
     * Paged lookup: offset and pageSize select one page of role assignments for the given
     * principals, so callers loop until a short or empty page comes back.
     */
    List<OrganizationRole> getOrganizationRoles(final String clientId, final String serviceToken,
                                                final String role, final Collection<String> principals,
                                                final long offset, final long pageSize,
                                                AsrCommandOptions asrCommandOptions) throws IMSConnectorException;

    /**
     * Checks if the IMS Service is available and returns the IMS Version
     *
     * @return IMSHealthResponse
     */
    IMSHealthResponse health();

    /**
     * Return the IMS base end point
     */
    String getEndpointUrl();
}
