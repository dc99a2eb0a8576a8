/*
 * Applies the timeout and swallow-size values held in AsrTomcatProperties to embedded Tomcat. The
 * properties object is supplied at construction. customize only registers a connector callback, so
 * the property getters are read later, when the factory applies that callback to a connector, not
 * when customize runs.
 */
package com.adobe.asr.server.tomcat;

import org.apache.coyote.AbstractProtocol;
import org.apache.coyote.ProtocolHandler;
import org.apache.coyote.http11.AbstractHttp11Protocol;
import org.springframework.boot.web.embedded.tomcat.ConfigurableTomcatWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;

public class AsrEmbeddedTomcatCustomizer implements WebServerFactoryCustomizer<ConfigurableTomcatWebServerFactory> {

    private final AsrTomcatProperties asrTomcatProperties;

    public AsrEmbeddedTomcatCustomizer(AsrTomcatProperties asrTomcatProperties) {
        this.asrTomcatProperties = asrTomcatProperties;
    }


    @Override
    public void customize(final ConfigurableTomcatWebServerFactory tomcatContainerFactory) {

        tomcatContainerFactory.addConnectorCustomizers(
                connector -> {
                    ProtocolHandler protocolHandler = connector.getProtocolHandler();
                    // Only AbstractProtocol handlers receive the timeout, and only HTTP/1.1 ones the
                    // swallow size.
                    if (protocolHandler instanceof AbstractProtocol) {
                        AbstractProtocol abstractProtocol = (AbstractProtocol) protocolHandler;
                        // getConnectionTimeout substitutes 20000 for any stored value of zero or
                        // below, so the timeout passed here is always positive.
                        abstractProtocol.setConnectionTimeout(asrTomcatProperties.getConnectionTimeout());
                        if (abstractProtocol instanceof AbstractHttp11Protocol) {
                            ((AbstractHttp11Protocol) abstractProtocol).setMaxSwallowSize(asrTomcatProperties.getMaxSwallowSize());
                        }
                    }
                }
        );
    }
}
