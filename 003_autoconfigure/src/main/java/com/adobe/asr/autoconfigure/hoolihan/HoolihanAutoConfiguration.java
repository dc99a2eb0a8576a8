/*
 * Builds the default HoolihanConnector bean when the connector class is on the classpath and no
 * other HoolihanConnector bean exists, so an application can supply its own. The connector gets
 * the URL and resiliency flag from HoolihanProperties, two request/response logging flags from
 * AsrProperties, and optional command options.
 */
package com.adobe.asr.autoconfigure.hoolihan;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.hoolihan.properties.HoolihanProperties;
import com.adobe.asr.connector.hoolihan.HoolihanConnector;
import com.adobe.asr.connector.hoolihan.impl.HoolihanConnectorImpl;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.hoolihan.HoolihanConnector")
public class HoolihanAutoConfiguration {
  @Autowired private HoolihanProperties hoolihanProperties;

  @Autowired private AsrProperties asrProperties;

  /**
   * Optional: when no AsrCommandOptions bean named hoolihanCommandOptions exists, the field stays
   * null and null is passed to the connector.
   */
  @Autowired(required = false)
  @Qualifier("hoolihanCommandOptions")
  private AsrCommandOptions hoolihanCommandOptions;

  @Bean
  @ConditionalOnMissingBean(HoolihanConnector.class)
  public HoolihanConnector createHoolihanConnector() throws MalformedURLException {
    // The flags are copied when the bean is created, so later changes to AsrProperties do not
    // reach this map.
    Map<String, Object> configProperties = new HashMap<>();
    configProperties.put(
        "logServerRequestResponse", asrProperties.isLogServerRequestResponse());
    configProperties.put(
        "logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());

    return new HoolihanConnectorImpl(
        hoolihanProperties.getUrl(),
        configProperties,
        hoolihanProperties.isResiliencyEnabled(),
        hoolihanCommandOptions);
  }
}
