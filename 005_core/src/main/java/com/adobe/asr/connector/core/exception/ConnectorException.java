/*
 * Checked exception that carries an HTTP status code alongside the usual message and cause. Every
 * constructor requires the code as its first argument, and getHttpStatusCode returns it unchanged.
 */
package com.adobe.asr.connector.core.exception;

public class ConnectorException extends Exception {

	private final int httpStatusCode;

	public ConnectorException(int httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	public ConnectorException(int httpStatusCode, String message) {
		super(message);
		this.httpStatusCode = httpStatusCode;
	}

	public ConnectorException(int httpStatusCode, String message, Throwable cause) {
		super(message, cause);
		this.httpStatusCode = httpStatusCode;
	}

	public ConnectorException(int httpStatusCode, Throwable cause) {
		super(cause);
		this.httpStatusCode = httpStatusCode;
	}

	/**
	 * Passes the suppression and stack-trace flags straight to Exception.
	 */
	public ConnectorException(int httpStatusCode, String message, Throwable cause, boolean enableSuppression,
		boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
		this.httpStatusCode = httpStatusCode;
	}

	public int getHttpStatusCode() {
		return httpStatusCode;
	}
}
