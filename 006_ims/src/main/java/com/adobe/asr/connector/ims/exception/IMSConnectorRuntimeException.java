package com.adobe.asr.connector.ims.exception;

import com.adobe.asr.connector.core.exception.ConnectorRuntimeException;

/**
 * The type Ims connector runtime exception.
 */
public class IMSConnectorRuntimeException extends ConnectorRuntimeException {

  /**
   * Instantiates a new Ims connector runtime exception.
   *
   * @param message the message
   */
  public IMSConnectorRuntimeException(String message) {
    // No status code is attached, so this suits failures that are not tied to an HTTP response.
    super(message);
  }

  /**
   * Instantiates a new Ims connector runtime exception.
   *
   * @param message the message
   * @param cause the cause
   */
  public IMSConnectorRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Instantiates a new Ims connector runtime exception.
   *
   * @param httpStatusCode the http status code
   * @param message the message
   */
  public IMSConnectorRuntimeException(int httpStatusCode, String message) {
    // The parent constructor takes these two arguments in the opposite order, message first and
    // then the status code.
    super(message, httpStatusCode);
  }
}
