/*
 * Marks a failure in the caller's input: as a Hystrix bad-request type it bypasses the fallback,
 * and AsrCommand rethrows it without retrying or wrapping.
 */
package com.adobe.asr.resiliency.exception;

import com.netflix.hystrix.exception.HystrixBadRequestException;

public class AsrCommandBadRequestException extends HystrixBadRequestException {

    public AsrCommandBadRequestException(String message) {
        super(message);
    }

    public AsrCommandBadRequestException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
