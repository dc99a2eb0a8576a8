package com.adobe.asr.autoconfigure.floodgate;

import com.adobe.asr.connector.floodgate.FloodgateConnector;
import com.adobe.asr.connector.ims.IMSConnector;
import com.adobe.asr.connector.ims.exception.IMSConnectorException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service token callback that uses an IMSConnector instance to generate and supply the service
 * token. Calling getIMSServiceToken creates a new service token; null is returned if generation fails.
 */
public class IMSConnectorServiceTokenCallback implements FloodgateConnector.ASRServiceTokenCallback {

    /**
     * The bean name under which the auto-configuration registers this callback.
     */
    public static final String IMS_CONNECTOR_SERVICE_TOKEN_CALLBACK = "imsConnectorServiceTokenCallback";

    private static final Logger logger = LoggerFactory.getLogger(IMSConnectorServiceTokenCallback.class);

    private IMSConnector imsConnector;
    private String imsClientId;
    private String imsClientSecret;
    private String imsCode;

    public IMSConnectorServiceTokenCallback(IMSConnector imsConnector, String imsClientId, String imsClientSecret, String imsCode) {
        this.imsConnector = imsConnector;
        this.imsClientId = imsClientId;
        this.imsClientSecret = imsClientSecret;
        this.imsCode = imsCode;
    }

    /**
     * A new token is generated on every call; nothing is cached.
     */
    public String getIMSServiceToken() {
        String token = null;
        try
        {
            // Only IMSConnectorException is caught; other exceptions reach the caller.
            token = imsConnector.generateServiceToken(imsClientId, imsClientSecret, imsCode);
        }
        catch (IMSConnectorException e)
        {
            token = null;
            // The exception is logged with this message; callers must handle a null token.
            logger.error("Error Generating new IMS service credentials", e);
        }
        return token;
    }
}
