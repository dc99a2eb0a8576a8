/*
 * Once the bean is built, rewrites the RequestMappingHandlerAdapter's argument resolver list,
 * replacing Spring's RequestResponseBodyMethodProcessor with
 * AsrJsonRequestResponseBodyMethodProcessor. The replacement is built from the adapter's message
 * converters, the AsrJsonValidator and the ObjectMapper, and it takes the same position, so it is
 * consulted exactly where the default one was.
 */
package com.adobe.asr.springmvc.autoconfigure;

import com.adobe.asr.springmvc.validation.json.resolver.AsrJsonRequestResponseBodyMethodProcessor;
import com.adobe.asr.validators.AsrJsonValidator;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;
import org.springframework.web.servlet.mvc.method.annotation.RequestResponseBodyMethodProcessor;

@Configuration
@ConditionalOnWebApplication
public class JsonValidationMvcAutoConfiguration {

    /**
     * Optional: with no adapter bean, the resolver list is left untouched.
     */
    @Autowired(required = false)
    RequestMappingHandlerAdapter adapter;

    @Autowired
    AsrJsonValidator asrJsonValidator;

    @Autowired
    ObjectMapper objectMapper;

    @PostConstruct
    public void prioritizeJsonArgumentResolvers() {
        if (adapter == null) {
            return;
        }

        List<HandlerMethodArgumentResolver> defaultResolvers = adapter.getArgumentResolvers();

        Integer defaultJsonResolverIndex = getIndexOfDefaultJsonResolver(defaultResolvers);
        // -1 means no exact RequestResponseBodyMethodProcessor instance was found, and the list is
        // left as it is.
        if (defaultJsonResolverIndex != -1) {
            // For example, with defaults [A, B, default, C, D] the index is 2: [A, B] is copied,
            // the new processor is added, then [C, D], giving [A, B, new, C, D].
            List<HandlerMethodArgumentResolver> finalResolvers = new ArrayList<>(defaultResolvers
                    .subList(0, defaultJsonResolverIndex));

            finalResolvers.add(new AsrJsonRequestResponseBodyMethodProcessor(adapter.getMessageConverters(),
                    asrJsonValidator, objectMapper));

            // The rest keep their order: the custom resolvers are among them, before Spring's
            // catch-all resolvers at the end.
            finalResolvers.addAll(defaultResolvers.subList(defaultJsonResolverIndex + 1, defaultResolvers.size()));

            adapter.setArgumentResolvers(finalResolvers);
        }
    }

    Integer getIndexOfDefaultJsonResolver(List<HandlerMethodArgumentResolver> list) {
        for (HandlerMethodArgumentResolver resolver : list) {
            // Exact class comparison, so a subclass of RequestResponseBodyMethodProcessor is not
            // replaced; only the first match is used.
            if (resolver.getClass() == RequestResponseBodyMethodProcessor.class) {
                return list.indexOf(resolver);
            }
        }
        return -1;
    }
}
