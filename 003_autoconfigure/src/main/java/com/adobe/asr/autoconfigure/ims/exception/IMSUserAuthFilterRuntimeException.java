/*
 * Unchecked error for user IMS auth filtering, passing its message and HTTP status straight to
 * ConnectorRuntimeException.
 */
package com.adobe.asr.autoconfigure.ims.exception;

import com.adobe.asr.connector.core.exception.ConnectorRuntimeException;

public class IMSUserAuthFilterRuntimeException extends ConnectorRuntimeException {

  public IMSUserAuthFilterRuntimeException(String message, int httpStatusCode) {
    super(message, httpStatusCode);
  }
}
