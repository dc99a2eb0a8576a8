package com.adobe.asr.autoconfigure.apigateway.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to supply an attribute holding the information extracted from the Adobe IO request headers.
 * <br/><br/>
 * Example: <code>@AdobeIOAuthContext AdobeIOAuthInfo authInfo</code>.
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AdobeIOAuthContext {
  /**
   * Request property key under which the AdobeIOAuthInfo is stored; the value provider reads the
   * parameter value back from this key.
   */
  String ADOBE_IO_VALIDATION_INFO_INSTANCE_PROP_KEY = "AdobeIOAuthContext.ADOBE_IO_VALIDATION_INFO_INSTANCE_PROP_KEY";
}
