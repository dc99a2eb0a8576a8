/*
 * An MmtException fixed to the VAULT_ACCESS_EXCEPTION code, so callers supply only the message.
 */
package com.adobe.momentumconsumer.exception;

/**
 * Vault could not be read.
 */
public class VaultAccessException extends MmtException {

  private static final long serialVersionUID = 4790301553874532120L;

  public VaultAccessException(String message) {
    super(ExceptionConstants.VAULT_ACCESS_EXCEPTION, message);
  }
}
