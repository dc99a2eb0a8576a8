/*
 * Type-level annotation, also used as a meta-annotation by the profile annotations, that makes
 * registration of the annotated class depend on AsrProfileCondition.
 */
package com.adobe.asr.annotations.profiles;

import com.adobe.asr.profiles.AsrProfileCondition;
import com.adobe.asr.profiles.EnvironmentMatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Conditional;

/**
 * Extension of Spring profiles on type-level.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Conditional(AsrProfileCondition.class)
public @interface AsrProfile {
    /**
     * Required, with no default; each profile annotation sets a single value.
     */
    EnvironmentMatcher[] profile();


}
