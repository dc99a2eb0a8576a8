/*
 * Customizes the embedded Tomcat of a web application when the Tomcat and UpgradeProtocol classes
 * are present, and is processed after ASRAutoConfiguration. Its single customizer enables Tomcat's
 * strict servlet compliance and passes the ASR server timeouts and limits to the Tomcat
 * customizer.
 */
package com.adobe.asr.autoconfigure.asr;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.server.tomcat.AsrEmbeddedTomcatCustomizer;
import com.adobe.asr.server.tomcat.AsrTomcatProperties;

import org.apache.catalina.startup.Tomcat;
import org.apache.coyote.UpgradeProtocol;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnWebApplication
@AutoConfigureAfter(ASRAutoConfiguration.class)
@EnableConfigurationProperties(AsrProperties.class)
public class ASREmbeddedWebServerAutoConfiguration {

    @Configuration
    @ConditionalOnClass({Tomcat.class, UpgradeProtocol.class})
    public static class TomcatWebServerFactoryCustomizerConfiguration {

        @Bean
        public WebServerFactoryCustomizer asrEmbeddedTomcatCustomizer(final AsrProperties asrProperties) {
            // Set as a JVM-wide system property while the customizer bean is being created. It
            // therefore applies to the whole process, not only to this web server.
            System.setProperty("org.apache.catalina.STRICT_SERVLET_COMPLIANCE", "true");

            // Copies only the connection timeout and max swallow size from the ASR server settings
            // into the Tomcat customizer; without com.adobe.asr.server.* the Tomcat defaults stay.
            AsrTomcatProperties asrTomcatProperties = new AsrTomcatProperties();
            if (asrProperties.getServer() != null) {
                asrTomcatProperties.setConnectionTimeout(asrProperties.getServer().getConnectionTimeout());
                asrTomcatProperties.setMaxSwallowSize(asrProperties.getServer().getMaxSwallowSize());
            }
            return new AsrEmbeddedTomcatCustomizer(asrTomcatProperties);
        }
    }
}
