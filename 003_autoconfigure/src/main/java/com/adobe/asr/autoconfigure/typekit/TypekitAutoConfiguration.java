/*
 * Builds the connector bean from two injected property beans: the service URL comes from whichever
 * TypekitProperties bean the active profile provides, and the two request/response logging flags
 * come from AsrProperties. Spring skips the whole configuration when the connector class is
 * missing from the classpath. It creates the bean only when no other TypekitConnector bean is
 * defined.
 */
package com.adobe.asr.autoconfigure.typekit;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.typekit.properties.TypekitProperties;
import com.adobe.asr.connector.typekit.TypekitConnector;
import com.adobe.asr.connector.typekit.impl.TypekitConnectorImpl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.typekit.TypekitConnector")
public class TypekitAutoConfiguration {

  @Autowired
  private TypekitProperties serviceProperties;

  @Autowired
  private AsrProperties asrProperties;

  @Bean
  @ConditionalOnMissingBean(TypekitConnector.class)
  public TypekitConnector createTypekitService() {

    // The flags are copied as values when the bean is created, so later changes to AsrProperties
    // do not reach this connector.
    Map<String, Object> configProperties = new HashMap<>();
    configProperties.put("logServerRequestResponse",
        asrProperties.isLogServerRequestResponse());
    configProperties.put("logServerRequestResponseBody",
        asrProperties.isLogServerRequestResponseBody());

    // getUrl is read once here, so the connector keeps whatever URL the properties bean holds at
    // this moment.
    return new TypekitConnectorImpl(serviceProperties.getUrl(), configProperties);
  }
}
