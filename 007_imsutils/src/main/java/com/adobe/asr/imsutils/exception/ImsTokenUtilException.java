/*
 * Unchecked exception that the token utility throws when a token is empty, lacks three
 * dot-separated parts, or fails to decode.
 */
package com.adobe.asr.imsutils.exception;

public class ImsTokenUtilException extends RuntimeException {
    public ImsTokenUtilException(Throwable throwable) {
        super(throwable);
    }

    public ImsTokenUtilException(String message) {
        super(message);
    }

    public ImsTokenUtilException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
