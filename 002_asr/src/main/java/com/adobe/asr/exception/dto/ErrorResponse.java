package com.adobe.asr.exception.dto;

/**
 * The framework's JSON error body: a reason and a message.
 */
public class ErrorResponse implements IErrorResponse {

    /**
     * Both values are fixed at construction and neither is checked for null.
     */
    private final String reason;
    private final String message;

    public ErrorResponse(String reason, String message) {
        this.reason = reason;
        this.message = message;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
