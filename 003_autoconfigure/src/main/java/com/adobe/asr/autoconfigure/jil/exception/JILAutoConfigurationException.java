/*
 * Checked exception raised when JIL auto-configuration finds a required property unset.
 */
package com.adobe.asr.autoconfigure.jil.exception;

public class JILAutoConfigurationException extends Exception{
	private static final long serialVersionUID = 1L;
	
	public JILAutoConfigurationException(String message) {
		super(message);
	}
}
