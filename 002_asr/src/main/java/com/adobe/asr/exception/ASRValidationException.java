/*
 * BadRequestException subtype for validation failures; the response builder has its own overload
 * that reports its message.
 */
package com.adobe.asr.exception;

import javax.ws.rs.BadRequestException;

public class ASRValidationException extends BadRequestException {

    public ASRValidationException(String message) {
        super(message);
    }

    public ASRValidationException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
