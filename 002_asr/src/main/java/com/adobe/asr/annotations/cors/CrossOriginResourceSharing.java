/*
 * Runtime annotation for classes and methods holding CORS settings: origins, allowed and exposed
 * headers, credentials and max age. @Inherited makes subclasses of an annotated class carry it
 * too.
 */
package com.adobe.asr.annotations.cors;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface CrossOriginResourceSharing {

    boolean allowAllOrigins() default false;

    String[] allowOrigins() default {};

    String[] allowHeaders() default {};

    boolean allowCredentials() default false;

    String[] exposeHeaders() default {};

    int maxAge() default -1;
}
