/*
 * Works like the service resolver but for users: parameters annotated with IMSUserAuthContext are
 * filled from the request attribute under IMSUserAuthContext's key, only on handler methods that
 * carry IMSUserAuthentication.
 */
package com.adobe.asr.springmvc.ims.resolver;

import com.adobe.asr.autoconfigure.ims.annotation.IMSUserAuthContext;
import com.adobe.asr.autoconfigure.ims.annotation.IMSUserAuthentication;
import com.adobe.asr.autoconfigure.ims.dto.IMSTokenInfo;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class ImsUserAuthenticationArgumentResolver implements HandlerMethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        // Accepts IMSTokenInfo or any supertype of it, for example Object, because the stored
        // token info is assigned to the parameter.
        return parameter.getParameterAnnotation(IMSUserAuthContext.class) != null
                && parameter.getParameterType().isAssignableFrom(IMSTokenInfo.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
            NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {

        final IMSUserAuthentication imsUserAuthenticationAnnotation = parameter
                .getMethodAnnotation(IMSUserAuthentication.class);

        // A missing method annotation yields null rather than an error.
        if (imsUserAuthenticationAnnotation == null) {
            return null;
        }

        // Reads request scope only; if no value was stored under the key, getAttribute returns
        // null.
        return webRequest.getAttribute(IMSUserAuthContext.IMS_TOKEN_INFO_INSTANCE_PROP_KEY, RequestAttributes.SCOPE_REQUEST);
    }
}
