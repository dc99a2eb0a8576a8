/*
 * Concrete connector that makes the parent's protected client builders public, so code outside a
 * subclass can get a configured Jersey client; both methods only delegate.
 */
package com.adobe.asr.connector.core;

import java.util.Map;

import javax.ws.rs.client.Client;

/**
 * AsrHttpClient provides asr-connector clients access to the underlying jersey client.
 *
 */
public class AsrHttpClient extends AbstractAsrConnector {

    public AsrHttpClient() {
        super();
    }

    public AsrHttpClient(Map<String, Object> configProperties) {
        super(configProperties);
    }

    /**
     * @see AbstractAsrConnector#getHttpClient(Map)
     */
    @Override
    public Client getHttpClient(Map<String, Object> clientConfigProperties) {
        return super.getHttpClient(clientConfigProperties);
    }

    /**
     * The parent adds a GrizzlyConnectorProvider to the passed map when the map names no
     * transport.
     */
    @Override
    public Client getNioHttpClient(Map<String, Object> clientConfigProperties) {
        return super.getNioHttpClient(clientConfigProperties);
    }
}
