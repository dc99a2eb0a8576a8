/*
 * Decides whether a component marked with AsrProfile is registered, by testing the running Spring
 * profiles against the EnvironmentMatcher values in its profile attribute; anything without that
 * annotation passes.
 */
package com.adobe.asr.profiles;

import com.adobe.asr.annotations.profiles.AsrProfile;

import java.util.List;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;
import org.springframework.util.MultiValueMap;

public class AsrProfileCondition implements Condition {

    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        MultiValueMap<String, Object> attrs = metadata.getAllAnnotationAttributes(AsrProfile.class.getName());
        if (attrs != null) {
            // Each entry is one annotation's profile array, and a single matching array is enough
            // to return true.
            return attrs.get("profile").stream()
                    .anyMatch(value -> EnvironmentMatcher.matchToEnvProfile(context.getEnvironment(),
                            (EnvironmentMatcher[]) value));
        }
        return true;
    }
}
