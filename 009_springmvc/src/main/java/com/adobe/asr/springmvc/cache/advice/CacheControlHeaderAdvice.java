/*
 * Adds a Cache-Control response header to response-body methods that carry the CacheControl
 * annotation. Spring first asks supports whether this advice applies, then calls beforeBodyWrite.
 * Both look up the annotation through the same private method. The header value comes from the
 * shared helper, and the body passes through unchanged.
 */
package com.adobe.asr.springmvc.cache.advice;

import com.adobe.asr.annotations.cache.CacheControl;
import com.adobe.asr.filter.cache.CacheControlHelper;

import java.lang.reflect.Method;
import java.util.Optional;

import org.springframework.core.MethodParameter;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * Adds support for the {@link CacheControl} annotation to spring mvc controller methods whose responses are written
 * as a response body.
 */
@ControllerAdvice
public class CacheControlHeaderAdvice implements ResponseBodyAdvice<Object> {

    /**
     * Created once per advice instance and reused for every response, so its header building must
     * not depend on per-request state.
     */
    private final CacheControlHelper helper = new CacheControlHelper();

    @Override
    public boolean supports(MethodParameter returnType,
                            Class<? extends HttpMessageConverter<?>> converterType) {
        // Returning false makes Spring skip beforeBodyWrite, so methods without the annotation
        // never get the header.
        return getCacheControlAnnotation(returnType).isPresent();
    }

    @Override
    public Object beforeBodyWrite(Object body,
                                  MethodParameter returnType,
                                  MediaType selectedContentType,
                                  Class<? extends HttpMessageConverter<?>> selectedConverterType,
                                  ServerHttpRequest request,
                                  ServerHttpResponse response) {
        Optional<CacheControl> cacheControlAnnotation = getCacheControlAnnotation(returnType);
        // add appends a value rather than replacing one, so a Cache-Control value set earlier in
        // the request stays and this one is added beside it.
        cacheControlAnnotation.ifPresent(cacheControl ->
            response.getHeaders().add(HttpHeaders.CACHE_CONTROL, helper.buildCacheControlResponseHeaderValue(cacheControl)));
        return body;
    }

    private Optional<CacheControl> getCacheControlAnnotation(MethodParameter methodParameter) {
        Optional<CacheControl> cacheControl = Optional.empty();
        // getMethod returns null when the parameter belongs to a constructor, hence the null
        // check. Only the method's own annotation is read, so a CacheControl placed on the
        // controller class is not seen.
        Method handlerMethod = methodParameter.getMethod();
        if (handlerMethod != null && handlerMethod.isAnnotationPresent(CacheControl.class)) {
            cacheControl = Optional.of(handlerMethod.getAnnotation(CacheControl.class));
        }
        return cacheControl;
    }
}
