/*
 * Applies when the IMSConnector class is present. It defines user and service IMS interceptor
 * beans from ASR and IMS properties unless the application supplies its own, then registers both
 * with Spring MVC for every request, user interceptor first. It also appends a new user and a new
 * service argument resolver. The interceptors are field-injected into this same configuration that
 * declares them as beans, so registration uses whichever bean won, default or custom.
 */
package com.adobe.asr.springmvc.autoconfigure;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.ims.filter.ImsServiceAuthenticationHelper;
import com.adobe.asr.autoconfigure.ims.filter.ImsUserAuthenticationHelper;
import com.adobe.asr.autoconfigure.ims.properties.IMSProperties;
import com.adobe.asr.connector.ims.IMSConnector;
import com.adobe.asr.springmvc.ims.interceptor.ImsServiceAuthenticationInterceptor;
import com.adobe.asr.springmvc.ims.interceptor.ImsUserAuthenticationInterceptor;
import com.adobe.asr.springmvc.ims.resolver.ImsServiceAuthenticationArgumentResolver;
import com.adobe.asr.springmvc.ims.resolver.ImsUserAuthenticationArgumentResolver;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.ims.IMSConnector")
public class ImsSpringMvcAutoConfiguration implements WebMvcConfigurer {

    private AsrProperties asrProperties;

    /**
     * Receives the bean from imsUserAuthenticationInterceptor below or an application-defined
     * replacement.
     */
    @Autowired
    private ImsUserAuthenticationInterceptor imsUserAuthenticationInterceptor;

    @Autowired
    private ImsServiceAuthenticationInterceptor imsServiceAuthenticationInterceptor;

    public ImsSpringMvcAutoConfiguration(AsrProperties asrProperties) {
        this.asrProperties = asrProperties;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Interceptors' preHandle calls run in registration order, so the user check runs before
        // the service check.
        registry.addInterceptor(imsUserAuthenticationInterceptor);
        registry.addInterceptor(imsServiceAuthenticationInterceptor);
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
        // The user resolver is appended first, so it is asked first among these two.
        argumentResolvers.add(new ImsUserAuthenticationArgumentResolver());
        argumentResolvers.add(new ImsServiceAuthenticationArgumentResolver());
    }

    @Bean
    @ConditionalOnMissingBean(ImsUserAuthenticationInterceptor.class)
    public ImsUserAuthenticationInterceptor imsUserAuthenticationInterceptor(AsrProperties properties,
                                                                             IMSConnector connector,
                                                                             ImsUserAuthenticationHelper helper,
                                                                             IMSProperties imsProperties) {

        // Gets the service client id, the connector, the helper and the scopes required for user
        // authentication.
        return new ImsUserAuthenticationInterceptor(properties.getServiceClientId(), connector, helper,
                imsProperties.getUserAuthRequiredImsScopes());
    }

    @Bean
    @ConditionalOnMissingBean(ImsServiceAuthenticationInterceptor.class)
    public ImsServiceAuthenticationInterceptor imsServiceAuthenticationInterceptor(AsrProperties asrProperties,
                                                                                   IMSConnector imsConnector,
                                                                                   IMSProperties imsProperties,
                                                                                   ImsServiceAuthenticationHelper
                                                                                           imsServiceAuthenticationHelper) {

        // Argument order differs from the user interceptor: connector first, then client id, then
        // the global whitelist and scopes, the per-API whitelist and scopes, and the helper last.
        return new ImsServiceAuthenticationInterceptor(imsConnector, asrProperties.getServiceClientId(),
                imsProperties.getServiceAuthWhiteListedClientUserIds(), imsProperties.getServiceAuthRequiredImsScopes(),
                imsProperties.getServiceAuthWhiteListedClientUserIdsByApi(), imsProperties.getServiceAuthRequiredImsScopesByApi(), imsServiceAuthenticationHelper);
    }

}
