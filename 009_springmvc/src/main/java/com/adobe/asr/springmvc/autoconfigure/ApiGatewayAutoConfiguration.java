/*
 * Wires the Adobe IO token check into Spring MVC by registering the interceptor and its argument
 * resolver together, since the resolver only reads what the interceptor writes. The interceptor is
 * built from IMS and ASR property values and the AdobeIOHelper bean.
 */
package com.adobe.asr.springmvc.autoconfigure;

import com.adobe.asr.autoconfigure.apigateway.filter.AdobeIOHelper;
import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.ims.properties.IMSProperties;
import com.adobe.asr.springmvc.adobeio.interceptor.AdobeIOAuthenticationInterceptor;
import com.adobe.asr.springmvc.adobeio.resolver.AdobeIOAuthContextArgumentResolver;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class ApiGatewayAutoConfiguration implements WebMvcConfigurer {

    @Autowired
    private AsrProperties asrProperties;

    @Autowired
    private IMSProperties imsProperties;

    @Autowired
    private AdobeIOHelper adobeIOHelper;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // No path patterns are added, so the interceptor is invoked for every request handled by
        // Spring MVC; the property values are read once here.
        registry.addInterceptor(new AdobeIOAuthenticationInterceptor(imsProperties.getGatewayAuthWhiteListedClientUserIds(),
                asrProperties.getSingleValueHeadersWithCommasInValue(), adobeIOHelper));
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
        // Added to the custom resolver list, which Spring MVC consults before its catch-all
        // resolvers.
        argumentResolvers.add(new AdobeIOAuthContextArgumentResolver());
    }
}
