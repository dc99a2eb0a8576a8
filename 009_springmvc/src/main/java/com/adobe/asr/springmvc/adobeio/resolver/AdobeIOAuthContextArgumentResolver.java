/*
 * Injects the AdobeIOAuthInfo stored by AdobeIOAuthenticationInterceptor into controller
 * parameters of that type.
 */
package com.adobe.asr.springmvc.adobeio.resolver;

import com.adobe.asr.autoconfigure.apigateway.annotation.AdobeIOAuthContext;
import com.adobe.asr.autoconfigure.apigateway.annotation.AdobeIOAuthentication;
import com.adobe.asr.autoconfigure.apigateway.dto.AdobeIOAuthInfo;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class AdobeIOAuthContextArgumentResolver implements HandlerMethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        // Matches the exact declared type only; once a parameter is claimed here, this resolver
        // supplies its value even if it returns null.
        return parameter.getParameterType().equals(AdobeIOAuthInfo.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
                                  NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {

        AdobeIOAuthContext adobeIOAuthContextAnnotation = parameter.getParameterAnnotation(AdobeIOAuthContext.class);
        // The parameter needs @AdobeIOAuthContext and its method needs @AdobeIOAuthentication; the
        // second check matches the interceptor, which only sets the attribute for such methods.
        if (adobeIOAuthContextAnnotation == null) {
            return null;
        }

        AdobeIOAuthentication adobeIOAuthenticationAnnotation =
                parameter.getMethodAnnotation(AdobeIOAuthentication.class);
        if (adobeIOAuthenticationAnnotation == null) {
            return null;
        }
        // Returns null if no attribute was stored for this request.
        return webRequest.getAttribute(AdobeIOAuthContext.ADOBE_IO_VALIDATION_INFO_INSTANCE_PROP_KEY,
                NativeWebRequest.SCOPE_REQUEST);
    }
}
