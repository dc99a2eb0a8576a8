/*
 * Declares the non-blocking form of the IMS client: each call returns an rx Observable that
 * delivers a user profile, an organization list, a token validation result, a token string, an
 * offline token or a health response. Most operations come in two overloads, one taking
 * AsrCommandOptions to tune how the call runs and one without. removeCachedServiceToken and health
 * have only one form. No method declares a checked exception, so a failure reaches the caller
 * through the Observable's error signal or as an unchecked exception, never as
 * IMSConnectorException.
 */
package com.adobe.asr.connector.ims;

import com.adobe.asr.connector.ims.dto.IMSHealthResponse;
import com.adobe.asr.connector.ims.dto.IMSOfflineToken;
import com.adobe.asr.connector.ims.dto.IMSUserProfile;
import com.adobe.asr.connector.ims.dto.Organization;
import com.adobe.asr.connector.ims.dto.ValidateIMSTokenResponse;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;

import java.util.List;

import rx.Observable;

/**
 * A caller reads each result by subscribing to the returned Observable; ignoring the return value
 * means never seeing the profile, token or error.
 */
public interface AsyncImsConnector {

    /**
     * Takes no guid or email, so clientId and bearerToken alone select the profile; the ByGuid and
     * ByEmail variants add that extra key.
     */
    Observable<IMSUserProfile> getUserProfile(final String clientId, final String bearerToken);

    Observable<IMSUserProfile> getUserProfile(final String clientId, final String bearerToken,
                                              final AsrCommandOptions asrCommandOptions);

    // Get user profile for the guid passed.
    Observable<IMSUserProfile> getUserProfileByGuid(final String clientId, final String bearerToken,
                                                    final String guid);

    Observable<IMSUserProfile> getUserProfileByGuid(final String clientId, final String bearerToken,
                                                    final String guid,
                                                    final AsrCommandOptions asrCommandOptions);

    Observable<IMSUserProfile> getUserProfileByEmail(final String clientId, final String bearerToken,
                                                     final String email);

    Observable<IMSUserProfile> getUserProfileByEmail(final String clientId, final String bearerToken,
                                                     final String email,
                                                     final AsrCommandOptions asrCommandOptions);

    /**
     * Both validate methods yield a ValidateIMSTokenResponse, whose tokenValid flag and
     * failureReason fields describe the outcome.
     */
    Observable<ValidateIMSTokenResponse> validateAccessToken(final String token, final String serviceToken,
                                                             final AsrCommandOptions asrCommandOptions);

    Observable<ValidateIMSTokenResponse> validateAccessToken(final String token, final String serviceToken);

    Observable<ValidateIMSTokenResponse> validateDeviceToken(final String token, final String serviceToken,
                                                             final AsrCommandOptions asrCommandOptions);

    Observable<ValidateIMSTokenResponse> validateDeviceToken(final String token, final String serviceToken);

    /**
     * Emits the service token as a plain String and takes the same clientId and cachedTokenKey
     * pair that removeCachedServiceToken accepts.
     */
    Observable<String> generateServiceToken(final String clientId, final String clientSecret,
                                            final String cachedTokenKey,
                                            final AsrCommandOptions asrCommandOptions);

    /**
     * Observable<Void> carries no useful value; completion or an error is the only signal about
     * the removal.
     */
    Observable<Void> removeCachedServiceToken(final String clientId, final String cachedTokenKey);

    Observable<String> generateServiceToken(final String clientId, final String clientSecret,
                                            final String cachedTokenKey);

    /**
     * The exchange methods and generateServiceToken emit a bare String rather than a DTO, so
     * callers see no other part of the response.
     */
    Observable<String> exchangeThirdpartyJwtToken(final String thirdpartyJwtToken, final String clientId,
                                                  final String serviceToken);

    Observable<String> exchangeThirdpartyJwtToken(final String thirdpartyJwtToken, final String clientId,
                                                  final String serviceToken,
                                                  final AsrCommandOptions asrCommandOptions);

    Observable<String> generateExchangeToken(final String imsToken, final String authSrc, final String serviceToken,
                                             final String clientId,
                                             final AsrCommandOptions asrCommandOptions);

    Observable<String> generateExchangeToken(final String imsToken, final String authSrc, final String serviceToken,
                                             final String clientId);

    /**
     * This is the only token call that emits a structured IMSOfflineToken; its six String
     * arguments are positional, so swapping grantType, code or scope still compiles.
     */
    Observable<IMSOfflineToken> generateOfflineToken(final String grantType, final String code, final String scope,
                                                     final String authSrc, final String clientSecret,
                                                     final String clientId,
                                                     final AsrCommandOptions asrCommandOptions);

    Observable<IMSOfflineToken> generateOfflineToken(final String grantType, final String code, final String scope,
                                                     final String authSrc, final String clientSecret,
                                                     final String clientId);

    /**
     * Emits the whole List<Organization> as one item, not one emission per organization.
     */
    Observable<List<Organization>> getOrganizationDetails(final String clientId, final String bearerToken,
                                                          final AsrCommandOptions asrCommandOptions);

    Observable<List<Organization>> getOrganizationDetails(final String clientId, final String bearerToken);

    // Get organzation details for the guid passed.
    Observable<List<Organization>> getOrganizationDetailsByGuid(final String clientId, final String bearerToken,
                                                                final String guid);

    Observable<List<Organization>> getOrganizationDetailsByGuid(final String clientId, final String bearerToken,
                                                                final String guid,
                                                                final AsrCommandOptions asrCommandOptions);
    /**
     * Checks if the IMS Service is available and returns the IMS Version
     *
     * @return IMSHealthResponse
     */
    Observable<IMSHealthResponse> health();
}
