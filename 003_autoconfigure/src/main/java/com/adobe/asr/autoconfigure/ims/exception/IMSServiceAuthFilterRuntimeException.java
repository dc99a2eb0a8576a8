/*
 * Unchecked error for service IMS auth filtering, passing its message and HTTP status straight to
 * ConnectorRuntimeException.
 */
package com.adobe.asr.autoconfigure.ims.exception;

import com.adobe.asr.connector.core.exception.ConnectorRuntimeException;

public class IMSServiceAuthFilterRuntimeException extends ConnectorRuntimeException {

  public IMSServiceAuthFilterRuntimeException(String message, int httpStatusCode) {
    super(message, httpStatusCode);
  }
}
