package com.adobe.mcloud.pipeline.client.ims;

/**
 * simple client for communicating with IMS Authentication service
 *
 */
public interface IMSClient {


    /**
     * Get secure token
     * @param creds credentials to use when authenticating
     * @return secure token instance containing access data / body
     * @throws IMSException for all problems
     */
    TokenResponse token(final IMSCredentials creds) throws IMSException;

    /**
     * Exchanges an authorization code for a token using the given client id and secret; any
     * failure is thrown as IMSException.
     */
    TokenResponse token(final String clientId,final String clientSecret, final String code) throws IMSException;
}
