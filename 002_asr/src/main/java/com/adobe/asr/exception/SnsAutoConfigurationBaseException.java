/*
 * Checked exception holding only a message string, with no cause.
 */
package com.adobe.asr.exception;

public class SnsAutoConfigurationBaseException extends Exception {

    public SnsAutoConfigurationBaseException(String message) {
        super(message);
    }
}
