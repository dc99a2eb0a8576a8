/*
 * Chooses the response builder bean for web-application error responses. It asks the Spring
 * context for every AsrBaseExceptionResponseBuilder bean and keeps only those that are
 * AsrExceptionResponseBuilder instances. When several qualify, it logs a warning plus each class
 * name, then uses the first one. When none qualify, it returns null to its caller.
 */
package com.adobe.asr.exception;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.context.ApplicationContext;

class WebApplicationExceptionResponseHelper extends AsrExceptionResponseHelper {

    @Override
    protected AsrBaseExceptionResponseBuilder findAppropriateResponseBuilder(
            final ApplicationContext applicationContext) {
        Map<String, AsrBaseExceptionResponseBuilder> asrExceptionResponseBldrs =
                applicationContext.getBeansOfType(AsrBaseExceptionResponseBuilder.class);
        List<AsrBaseExceptionResponseBuilder> asrExceptionResponseBuilderList =
                asrExceptionResponseBldrs.values().stream().
                        filter(entry -> entry instanceof AsrExceptionResponseBuilder).
                        collect(Collectors.toList());
        // Two or more matches only log warnings; the lookup still succeeds and picks one of them.
        if (asrExceptionResponseBuilderList.size() > 1) {
            // Ideally the application should only have one instance of ASRExceptionResponseBuilder bean; but if it is
            // misconfigured to have multiple instances, a warning is logged for the same.
            LOGGER.warn("The context has more than one instance of ASRExceptionResponseBuilder bean. The exception"
                    + " responses will be built from randomly selected instance of ASRExceptionResponseBuilder bean");
            asrExceptionResponseBuilderList.forEach(entry -> LOGGER
                    .warn("ASRExceptionResponseBuilder type:{}", entry.getClass().getName()));
        }
        // The pick follows the iteration order of the map's values, so with three matching beans
        // the first one reached is used.
        return asrExceptionResponseBuilderList.isEmpty() ? null : asrExceptionResponseBuilderList.iterator().next();
    }
}
