/*
 * Supplies an IMS access token to the HTTP pipeline. It fetches one through BasicIMSClient on
 * first use and again once it expires, and hands out the cached token in between. Token state is
 * transient, so a deserialized copy starts with expireTime 0 and fetches afresh.
 */
package com.adobe.mcloud.pipeline.client.ims;

import com.adobe.mcloud.pipeline.client.http.HttpPipelineAuthenticator;

import java.io.IOException;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IMSHttpPipelineAuthenticator implements HttpPipelineAuthenticator, Serializable {

    private static final Logger LOG = LoggerFactory.getLogger(IMSHttpPipelineAuthenticator.class);

    private final IMSCredentials creds;
    private final String imsEndpoint;
    private final IMSClient imsClient;

    private transient String accessToken;
    private transient volatile long expireTime;

    public IMSHttpPipelineAuthenticator(final String imsEndpoint, final IMSCredentials creds) {
        this.creds = creds;
        this.imsEndpoint = imsEndpoint;
        this.imsClient = new BasicIMSClient(imsEndpoint);

        this.accessToken = null;
        this.expireTime = 0;
    }

    @Override
    public String getAccessToken() throws IOException {
        if (isExpired()) {
            // Only one thread refreshes; the others wait and then find the new expiry on the
            // recheck.
            synchronized (this) {
                // recheck incase another thread got here first
                if (isExpired()) {
                    refreshToken();
                }
            }
        }
        return accessToken;
    }

    private boolean isExpired() {
        long localExpireTime = expireTime;
        // Zero means no token yet; for example, expiresIn 3600000 fetched at time T stays valid
        // until T+3600000.
        return localExpireTime == 0 || System.currentTimeMillis() > localExpireTime;
    }

    private void refreshToken() throws IOException {
        LOG.debug("refreshing expired accessToken: {}", this.creds.getClientId());
        try {
            TokenResponse tr = this.imsClient.token(this.creds);
            this.accessToken = tr.getAccessToken();
            // expiresIn is added straight to the millisecond clock. This volatile write comes
            // after the token is stored, so a thread that sees an unexpired time outside the lock
            // also sees that token.
            this.expireTime = System.currentTimeMillis() + tr.getExpiresIn();
        } catch (IMSException e ) {
            throw new IOException("problem authenticating", e);
        }
    }

}
