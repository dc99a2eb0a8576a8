package com.adobe.asr.commons.backoff;

/**
 * BackOff Exception.
 * This Exception is thrown, when there's an issue with BackOffPolicy.
 *
 */
public class AsrBackOffException extends RuntimeException {

    /**
     * Constructs a new AsrBackOffException with specified detail message.
     *
     * @param msg the detail message.
     */
    public AsrBackOffException(String msg) {
        // Unchecked, so callers of the backoff constructors need not declare or catch it.
        super(msg);
    }

    /**
     * Constructs a new AsrBackOffException with specified detail message
     * and nested exception.
     *
     * @param msg the detail message.
     * @param cause the nested exception.
     */
    public AsrBackOffException(String msg, Throwable cause) {
        // Keeps the underlying cause attached for stack traces.
        super(msg, cause);
    }

}
