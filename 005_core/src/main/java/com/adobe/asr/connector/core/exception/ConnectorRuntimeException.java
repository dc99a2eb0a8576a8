/*
 * Unchecked counterpart of ConnectorException, with constructors that match RuntimeException's,
 * each with or without an explicit HTTP status code. Constructors that take no code record 500,
 * read from Response.Status.INTERNAL_SERVER_ERROR, so getHttpStatusCode returns a status for every
 * instance.
 */
package com.adobe.asr.connector.core.exception;

import javax.ws.rs.core.Response;

public class ConnectorRuntimeException extends RuntimeException {

	/**
	 * Set in every constructor, either to the caller's code or to 500.
	 */
	private final int httpStatusCode;

	public ConnectorRuntimeException() {
		httpStatusCode = Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
	}

	public ConnectorRuntimeException(int httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	public ConnectorRuntimeException(String message) {
		super(message);
		httpStatusCode = Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
	}

	/**
	 * Here the code comes after the message and cause, unlike ConnectorException, where it comes
	 * first.
	 */
	public ConnectorRuntimeException(String message, int httpStatusCode) {
		super(message);
		this.httpStatusCode = httpStatusCode;
	}

	public ConnectorRuntimeException(String message, Throwable cause) {
		super(message, cause);
		httpStatusCode = Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
	}

	public ConnectorRuntimeException(String message, Throwable cause, int httpStatusCode) {
		super(message, cause);
		this.httpStatusCode = httpStatusCode;
	}

	public ConnectorRuntimeException(Throwable cause) {
		super(cause);
		httpStatusCode = Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
	}

	public ConnectorRuntimeException(Throwable cause, int httpStatusCode) {
		super(cause);
		this.httpStatusCode = httpStatusCode;
	}

	public ConnectorRuntimeException(String message, Throwable cause, boolean enableSuppression,
		boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
		httpStatusCode = Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
	}

	/**
	 * Only the trailing int separates this from the previous constructor; without it the status
	 * defaults to 500.
	 */
	public ConnectorRuntimeException(String message, Throwable cause, boolean enableSuppression,
		boolean writableStackTrace, int httpStatusCode) {
		super(message, cause, enableSuppression, writableStackTrace);
		this.httpStatusCode = httpStatusCode;
	}

	public int getHttpStatusCode() {
		return httpStatusCode;
	}
}
