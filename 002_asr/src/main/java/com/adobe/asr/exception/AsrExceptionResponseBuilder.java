/*
 * The first bean of this type in the context replaces the default error-body builder.
 */
package com.adobe.asr.exception;

public interface AsrExceptionResponseBuilder extends AsrBaseExceptionResponseBuilder {
}
