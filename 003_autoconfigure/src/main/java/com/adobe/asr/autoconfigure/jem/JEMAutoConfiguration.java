/*
 * Creates the JEMConnector bean unless the context already defines one. The bean is pointed at the
 * configured URL and uses the client config map that the base class builds at @PostConstruct. This
 * class adds a read timeout to that map only when one is configured. Because the field injection
 * of jemProperties finishes before @PostConstruct, the hook can read it.
 */
package com.adobe.asr.autoconfigure.jem;

import com.adobe.asr.autoconfigure.jem.properties.JEMProperties;
import com.adobe.asr.connector.jem.JEMConnector;
import com.adobe.asr.connector.jem.impl.JEMConnectorImpl;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Auto configuration class providing the jem connector.
 *
 */
@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.jem.JEMConnector")
public class JEMAutoConfiguration extends JEMAutoConfigurationBase {

    @Autowired
    private JEMProperties jemProperties;

    @Bean
    @ConditionalOnMissingBean(JEMConnector.class)
    public JEMConnector createJEMConnector() {
        // Passes the map already filled by buildClientConfig, which includes any timeout added
        // below.
        return new JEMConnectorImpl(jemProperties.getUrl(), getClientConfig());
    }

    @Override
    protected void addCustomJerseyClientConfigTo(Map<String, Object> clientConfig) {
        // When no timeout is configured, the key is left out and the Jersey client keeps its
        // default.
        if (jemProperties.getReadtimeout() != null) {
            clientConfig.put("jersey.config.client.readTimeout", jemProperties.getReadtimeout());
        }
    }
}
