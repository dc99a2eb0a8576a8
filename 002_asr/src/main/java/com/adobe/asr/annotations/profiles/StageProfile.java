package com.adobe.asr.annotations.profiles;

import com.adobe.asr.profiles.EnvironmentMatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stage profile.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@AsrProfile(profile = EnvironmentMatcher.STAGE)
public @interface StageProfile {
}
