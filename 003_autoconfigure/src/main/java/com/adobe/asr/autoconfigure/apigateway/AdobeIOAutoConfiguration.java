/*
 * Supplies default Spring beans for Adobe IO request authentication: a common helper built from an
 * IMS token utility and a service token sanity checker, and an AdobeIOHelper built on top of that
 * common helper. Each bean is created only when the context holds no bean of its type, so an
 * application can replace either one by declaring its own.
 */
package com.adobe.asr.autoconfigure.apigateway;

import com.adobe.asr.autoconfigure.apigateway.filter.AdobeIOAuthenticationCommonHelper;
import com.adobe.asr.autoconfigure.apigateway.filter.AdobeIOAuthenticationHelper;
import com.adobe.asr.autoconfigure.apigateway.filter.AdobeIOHelper;
import com.adobe.asr.autoconfigure.common.ims.ImsServiceTokenSanityChecker;
import com.adobe.asr.imsutils.ImsTokenUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AdobeIOAutoConfiguration {
  @Bean
  @ConditionalOnMissingBean(AdobeIOAuthenticationCommonHelper.class)
  public AdobeIOAuthenticationCommonHelper adobeIOAuthenticationCommonHelperBean(ImsTokenUtil imsTokenUtil,
                                                                                 ImsServiceTokenSanityChecker imsServiceTokenSanityChecker) {
    return new AdobeIOAuthenticationCommonHelper(imsServiceTokenSanityChecker, imsTokenUtil);
  }

  @Bean
  @ConditionalOnMissingBean(AdobeIOHelper.class)
  public AdobeIOHelper adobeIOHelper(AdobeIOAuthenticationCommonHelper adobeIOAuthenticationCommonHelperBean) {
    // The logger is named after the helper implementation class rather than this configuration
    // class.
    Logger logger = LoggerFactory.getLogger(AdobeIOAuthenticationHelper.class);
    return new AdobeIOAuthenticationHelper(logger, adobeIOAuthenticationCommonHelperBean);
  }
}
