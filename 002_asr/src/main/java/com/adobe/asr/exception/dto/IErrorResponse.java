/*
 * Error-response contract whose reason and message getters default to null.
 */
package com.adobe.asr.exception.dto;

public interface IErrorResponse {
    default String getReason() {
        return null;
    }
    default String getMessage() {
        return null;
    }
}
