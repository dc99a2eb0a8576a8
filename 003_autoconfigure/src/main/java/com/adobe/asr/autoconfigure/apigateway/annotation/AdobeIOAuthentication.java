package com.adobe.asr.autoconfigure.apigateway.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to specify the requirements to authenticate ADOBE IO httpServletRequests.
 * Can be used at class and/or method level.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AdobeIOAuthentication {

  /**
   * The required HTTP headers.
   */
  String[] requiredHeaders() default {};

  /**
   * The required ADOBE IO SCOPEs.
   */
  String[] requiredScopes() default {};
  /**
   * The forbidden ADOBE IO SCOPEs.
   */
  String[] forbiddenScopes() default {};

  /**
   * The required ADOBE IO x-SCOPEs.
   */
  String[] requiredXScopes() default {};

  /**
   * The forbidden ADOBE IO x-SCOPEs.
   */
  String[] forbiddenXScopes() default {};
}
