/*
 * Unchecked exception that carries only a message, so callers need no throws clause.
 */
package com.adobe.asr.telemetry.exception;

public class TelemetryException extends RuntimeException {
    public TelemetryException(String message) {
        super(message);
    }

}
