/*
 * A method annotation kept at runtime, with one flag per boolean Cache-Control directive (all
 * false by default) and two ages. Each age takes its own TimeUnit, which defaults to seconds, so
 * maxAge 2 with maxAgeUnit MINUTES stands for two minutes.
 */
package com.adobe.asr.annotations.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * Cache-Control header of the annotated handler's response. An age of -1 leaves that directive out.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CacheControl {
    boolean isPrivate() default false;

    boolean noCache() default false;

    boolean noStore() default false;

    boolean noTransform() default false;

    boolean mustRevalidate() default false;

    boolean proxyRevalidate() default false;

    boolean immutable() default false;

    long maxAge() default -1;

    TimeUnit maxAgeUnit() default TimeUnit.SECONDS;

    /**
     * Independent of maxAge; either age can be set without the other.
     */
    long sharedMaxAge() default -1;

    TimeUnit sharedMaxAgeUnit() default TimeUnit.SECONDS;
}
