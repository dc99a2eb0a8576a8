/*
 * Supplies controller parameters annotated with IMSServiceAuthContext from a request-scoped
 * attribute: supportsParameter picks the parameters, then resolveArgument fills them only when the
 * handler method also carries IMSServiceAuthentication.
 */
package com.adobe.asr.springmvc.ims.resolver;

import com.adobe.asr.autoconfigure.ims.annotation.IMSServiceAuthContext;
import com.adobe.asr.autoconfigure.ims.annotation.IMSServiceAuthentication;
import com.adobe.asr.autoconfigure.ims.dto.IMSTokenInfo;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class ImsServiceAuthenticationArgumentResolver implements HandlerMethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter parameter) {

        // The parameter type must be IMSTokenInfo or a supertype of it, such as Object, so that
        // the stored token info can be assigned to it.
        return parameter.getParameterAnnotation(IMSServiceAuthContext.class) != null
                && parameter.getParameterType().isAssignableFrom(IMSTokenInfo.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest,
            WebDataBinderFactory binderFactory) {

        final IMSServiceAuthentication imsServiceAuthenticationAnnotation = parameter
                .getMethodAnnotation(IMSServiceAuthentication.class);

        // Without the method-level annotation the parameter is bound to null, even though
        // supportsParameter accepted it.
        if (imsServiceAuthenticationAnnotation == null) {
            return null;
        }

        return webRequest.getAttribute(IMSServiceAuthContext.IMS_TOKEN_INFO_INSTANCE_PROP_KEY, RequestAttributes.SCOPE_REQUEST);
    }
}
