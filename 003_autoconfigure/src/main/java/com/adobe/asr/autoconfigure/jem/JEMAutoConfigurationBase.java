package com.adobe.asr.autoconfigure.jem;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;

/**
 * Class that assembles the jersey http client config required for all JEM connectors.
 *
 */
@Configuration
public abstract class JEMAutoConfigurationBase {

    @Autowired
    private AsrProperties asrProperties;

    /**
     * Package-private and mutable; it holds the map that is passed to the connector once it is
     * built.
     */
    Map<String, Object> clientConfig;

    public Map<String, Object> getClientConfig() {
        return clientConfig;
    }

    /**
     * Order matters: common entries are written first, then subclass entries, so a subclass can
     * override a common key.
     */
    @PostConstruct
    public void buildClientConfig() {
        clientConfig = buildCommonClientConfig();
        addCustomJerseyClientConfigTo(clientConfig);
    }

    /**
     * Builds the common components of a http client configuration for any JEM connector.
     *
     * @return the http client configuration components that are common to any JEM connector
     */
    private Map<String, Object> buildCommonClientConfig() {
        // This assigns the field directly as well as returning the map, so the caller's
        // reassignment points at the same instance.
        clientConfig = new HashMap<>();
        clientConfig.put("logServerRequestResponse", asrProperties.isLogServerRequestResponse());
        clientConfig.put("logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());
        return clientConfig;
    }

    /**
     * Adds any additional http client configuration components to the given {@link Map} for a specific JEM Connector.
     *
     * @param clientConfig the existing http client configuration to which new components can be added
     */
    protected abstract void addCustomJerseyClientConfigTo(Map<String, Object> clientConfig);

}
