/*
 * Marks a method parameter to receive user IMSTokenInfo, kept at runtime so it can be read by
 * reflection.
 */
package com.adobe.asr.autoconfigure.ims.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** An annotation to inject IMSTokenInfo into request context */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface IMSUserAuthContext {
  /**
   * Its prefix differs from the IMSServiceAuthContext key, so user and service token info use
   * separate properties.
   */
  String IMS_TOKEN_INFO_INSTANCE_PROP_KEY = "IMSUserAuthContext.IMS_TOKEN_INFO_INSTANCE_PROP_KEY";
}
