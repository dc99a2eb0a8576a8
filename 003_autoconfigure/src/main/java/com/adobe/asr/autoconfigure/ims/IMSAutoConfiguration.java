/*
 * Builds the default IMSConnector bean when the connector class is on the classpath. It reads IMS
 * settings and logging flags from two injected property beans and copies four of them into a map
 * keyed by strings. It also builds a cache from the configured cache type, then passes all of
 * these into IMSConnectorImpl. The URL, the token-cache flag, the resiliency flag and the optional
 * command options go in as well.
 */
package com.adobe.asr.autoconfigure.ims;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.ims.properties.IMSProperties;
import com.adobe.asr.commons.cache.AsrCache;
import com.adobe.asr.commons.cache.CacheFactory;
import com.adobe.asr.connector.ims.IMSConnector;
import com.adobe.asr.connector.ims.impl.IMSConnectorImpl;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.ims.IMSConnector")
public class IMSAutoConfiguration {
  @Autowired private IMSProperties imsProperties;

  @Autowired private AsrProperties asrProperties;

  /** Auto wired imsCommandOptions, Note: this is `optional` in nature */
  @Autowired(required = false)
  @Qualifier("imsCommandOptions")
  private AsrCommandOptions imsCommandOptions;

  /**
   * Skipped when the application defines its own IMSConnector bean, so that bean takes this one's
   * place.
   */
  @Bean
  @ConditionalOnMissingBean(IMSConnector.class)
  public IMSConnector createIMSConnector() {
    // Values are stored as Object, so each keeps the type its getter returns, such as Boolean for
    // the two logging flags.
    Map<String, Object> configProperties = new HashMap<>();
    configProperties.put(
        "logServerRequestResponse", asrProperties.isLogServerRequestResponse());
    configProperties.put(
        "logServerRequestResponseBody",
        asrProperties.isLogServerRequestResponseBody());
    configProperties.put(
        "com.adobe.ims.serviceTokenCacheMaxItems",
        imsProperties.getServiceTokenCacheMaxItems());
    configProperties.put(
        "com.adobe.ims.serviceTokenCacheExpiration",
        imsProperties.getServiceTokenCacheExpiration());
    // The cache is built before the connector and handed to it, so the connector uses whichever
    // cache the configured type selects.
    final AsrCache cache = CacheFactory.build(imsProperties.getCacheType(), imsProperties);
    return new IMSConnectorImpl(
        imsProperties.getUrl(),
        imsProperties.getEnableServiceTokenCache(),
        configProperties,
        cache,
        imsProperties.isResiliencyEnabled(),
        imsCommandOptions);
  }
}
