/*
 * Unchecked error AsrCommand throws for failed routines; it wraps other exceptions and is returned
 * unchanged when found in a cause chain.
 */
package com.adobe.asr.resiliency.exception;

/**
 * Generic runtime execption for Asr Command
 */
public class AsrCommandException extends RuntimeException {

    /**
     * The default fallback wraps with this, so the message is the cause's toString().
     */
    public AsrCommandException(Throwable throwable) {
        super(throwable);
    }

    public AsrCommandException(String message) {
        super(message);
    }

    public AsrCommandException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
