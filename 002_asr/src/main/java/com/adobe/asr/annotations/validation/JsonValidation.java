/*
 * Runtime annotation tying a method to a named JSON schema for validation.
 */
package com.adobe.asr.annotations.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JSON validation.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonValidation {
    /**
     * Required, with no default.
     */
    String schema();
}
