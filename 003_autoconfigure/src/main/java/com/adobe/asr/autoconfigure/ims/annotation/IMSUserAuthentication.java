package com.adobe.asr.autoconfigure.ims.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** An annotation to provide IMS user authentication. */
@Retention(RetentionPolicy.RUNTIME)
public @interface IMSUserAuthentication {}
