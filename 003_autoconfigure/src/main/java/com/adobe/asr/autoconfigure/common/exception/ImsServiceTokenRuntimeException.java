package com.adobe.asr.autoconfigure.common.exception;

import com.adobe.asr.connector.core.exception.ConnectorRuntimeException;

/**
 * An IMS service token failed its checks; carries the HTTP status to answer with.
 */
public class ImsServiceTokenRuntimeException extends ConnectorRuntimeException {

	/**
	 * The status code is passed to the connector exception unchanged.
	 */
	public ImsServiceTokenRuntimeException(String message, int httpStatusCode) {
		super(message, httpStatusCode);
	}
}
