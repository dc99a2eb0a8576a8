/*
 * Signals that SNS auto-configuration cannot build its connector, carrying only a message.
 */
package com.adobe.asr.autoconfigure.sns.exception;

import com.adobe.asr.exception.SnsAutoConfigurationBaseException;

public class SnsAutoConfigurationException extends SnsAutoConfigurationBaseException {

    public SnsAutoConfigurationException(String message) {
        super(message);
    }
}
