package com.adobe.asr.connector.ims.exception;

import com.adobe.asr.connector.core.exception.ConnectorException;

/**
 * The type Ims connector exception.
 */
public class IMSConnectorException extends ConnectorException {

  /**
   * Instantiates a new Ims connector exception.
   *
   * @param httpStatusCode the http status code
   * @param message the message
   */
  public IMSConnectorException(int httpStatusCode, String message) {
    // The status code travels with the message so callers can map the failure back to an HTTP
    // response.
    super(httpStatusCode, message);
  }

  /**
   * Instantiates a new Ims connector exception.
   *
   * @param httpStatusCode the http status code
   * @param cause the cause
   */
  public IMSConnectorException(int httpStatusCode, Throwable cause) {
    // Same as above, but the message comes from the cause.
    super(httpStatusCode, cause);
  }
}
