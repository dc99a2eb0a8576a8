/*
 * Runs before Spring MVC handlers and, only for controller methods annotated with
 * @AdobeIOAuthentication, passes the request, the configured client-id map, that annotation and
 * the list of comma-containing header names to AdobeIOHelper.validateToken. The returned
 * AdobeIOAuthInfo is stored as a request attribute, where AdobeIOAuthContextArgumentResolver reads
 * it when filling handler parameters. Because preHandle runs before the handler's arguments are
 * resolved, the attribute is in place by then.
 */
package com.adobe.asr.springmvc.adobeio.interceptor;

import com.adobe.asr.autoconfigure.apigateway.annotation.AdobeIOAuthContext;
import com.adobe.asr.autoconfigure.apigateway.annotation.AdobeIOAuthentication;
import com.adobe.asr.autoconfigure.apigateway.dto.AdobeIOAuthInfo;
import com.adobe.asr.autoconfigure.apigateway.filter.AdobeIOHelper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class AdobeIOAuthenticationInterceptor extends HandlerInterceptorAdapter {

    /**
     * All three fields are set once by the constructor and handed unchanged to validateToken on
     * every annotated request.
     */
    private List<String> singleValueHeadersWithCommasInValue;
    private AdobeIOHelper adobeIOAuthenticationHelper;
    private Map<String, String> whiteListedClientIds;

    public AdobeIOAuthenticationInterceptor(Map<String, String> whiteListedClientIds,
                                            List<String> singleValueHeadersWithCommasInValue,
                                            AdobeIOHelper adobeIOAuthenticationHelper) {
        this.singleValueHeadersWithCommasInValue = singleValueHeadersWithCommasInValue;
        this.adobeIOAuthenticationHelper = adobeIOAuthenticationHelper;
        this.whiteListedClientIds = whiteListedClientIds;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        AdobeIOAuthentication adobeIOAuthenticationAnnotation = getAnnotation(handler);
        // Handlers without the annotation, including handlers that are not controller methods,
        // pass through with no validation and no attribute set.
        if (adobeIOAuthenticationAnnotation == null) {
            return true;
        }

        AdobeIOAuthInfo adobeIOAuthInfo = adobeIOAuthenticationHelper.validateToken(request, whiteListedClientIds,
                adobeIOAuthenticationAnnotation, singleValueHeadersWithCommasInValue);
        // Stored under the key that AdobeIOAuthContextArgumentResolver reads.
        request.setAttribute(AdobeIOAuthContext.ADOBE_IO_VALIDATION_INFO_INSTANCE_PROP_KEY, adobeIOAuthInfo);
        // Both paths return true, so the request proceeds unless validateToken throws.
        return true;
    }

    private <T> AdobeIOAuthentication getAnnotation(T handler) {
        if (!(handler instanceof HandlerMethod)) {
            return null;
        }
        HandlerMethod handlerMethod = (HandlerMethod) handler;
        Method controllerMethod = handlerMethod.getMethod();
        if (controllerMethod.isAnnotationPresent(AdobeIOAuthentication.class)) {
            return controllerMethod.getAnnotation(AdobeIOAuthentication.class);
        }
        return null;
    }
}
