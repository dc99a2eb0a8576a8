package com.adobe.asr.resiliency.exception;

import java.util.Queue;

/**
 * Exception thrown when all retries fail. Provides all exception information thrown during call of the routine.
 */
public class AsrCommandRetryException extends AsrCommandException {
    /**
     * Holds the failures in attempt order, including the one that ended the retries.
     */
    private final Queue<Throwable> allExceptions;

    public AsrCommandRetryException(String message, Throwable throwable, Queue<Throwable> exceptions) {
        super(message, throwable);
        this.allExceptions = exceptions;
    }

    public AsrCommandRetryException(String message, Queue<Throwable> exceptions) {
        super(message);
        this.allExceptions = exceptions;
    }

    /**
     * Queue of all the exceptions occurred.
     *
     * @return a queue of all exceptions
     */
    @SuppressWarnings({ "squid:S1452", "squid:S2295" })
    public Queue<Throwable> getAllExceptions() {
        // This is the queue the retry loop filled; it is not copied.
        return this.allExceptions;
    }
}
