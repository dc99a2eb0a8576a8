/*
 * When the IMS connector class is on the classpath, registers an AdobeIOHelper that also uses the
 * IMS connector, alongside the field-injected sanity checker and common helper.
 */
package com.adobe.asr.autoconfigure.apigateway;

import com.adobe.asr.autoconfigure.apigateway.filter.AdobeIOAuthenticationCommonHelper;
import com.adobe.asr.autoconfigure.apigateway.filter.AdobeIOHelper;
import com.adobe.asr.autoconfigure.apigateway.filter.AdobeIOIMSAuthenticationHelper;
import com.adobe.asr.autoconfigure.common.ims.ImsServiceTokenSanityChecker;
import com.adobe.asr.connector.ims.IMSConnector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.ims.IMSConnector")
public class AdobeIOIMSAutoConfiguration {

  /**
   * These three beans are field-injected, so all of them must be resolvable before the helper bean
   * method below can build its result.
   */
  @Autowired
  IMSConnector imsConnector;

  @Autowired
  ImsServiceTokenSanityChecker imsServiceTokenSanityChecker;

  @Autowired
  AdobeIOAuthenticationCommonHelper adobeIOAuthenticationCommonHelper;

  /**
   * Marked primary so that, where another AdobeIOHelper bean also exists, injection by type picks
   * this one; the bean is named IOHelper rather than after the method.
   */
  @Bean(name = "IOHelper")
  @Primary
  public AdobeIOHelper adobeIOHelper() {
    Logger logger = LoggerFactory.getLogger(AdobeIOIMSAuthenticationHelper.class);
    return new AdobeIOIMSAuthenticationHelper(logger, imsServiceTokenSanityChecker, imsConnector,
        adobeIOAuthenticationCommonHelper);
  }

}
