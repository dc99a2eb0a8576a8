package com.adobe.momentumconsumer.exception;

import org.json.JSONObject;

/**
 * This class provides the customization for various exception thrown in MMT
 * 
 */
public class MmtException extends Exception {

  /**
   * Checked exception that carries a numeric error code and optional JSON arguments for the error
   * response.
   */
  private static final long serialVersionUID = 718333982178988705L;
  private Integer error;
  private JSONObject errorArgs;

  /**
   * constructor
   */
  public MmtException() {
    // With no code given, the default code is used.
    error = ExceptionConstants.DEFAULT_EXCEPTION;
  }

  /**
   * constructor with default exception code
   * 
   * @param message
   */
  public MmtException(String message) {
    super(message);
    error = ExceptionConstants.DEFAULT_EXCEPTION;
  }

  /**
   * constructor with throwable
   * 
   * @param e
   */
  public MmtException(Throwable e) {
    // Only the message-taking constructors without a code fall back to the default; this one
    // leaves the error null.
    super(e);
  }

  /**
   * Constructor with throwable and error
   * 
   * @param e
   * @param error
   */
  public MmtException(Throwable e, Integer error) {
    super(e);
    this.error = error;
  }

  /**
   * Constructor with throwable,error and error Args
   * 
   * @param e
   * @param error
   * @param errorArgs
   */
  public MmtException(Throwable e, Integer error, JSONObject errorArgs) {
    super(e);
    this.error = error;
    this.errorArgs = errorArgs;
  }

  /**
   * constructor with error and message
   * 
   * @param error
   * @param message
   */
  public MmtException(Integer error, String message) {
    super(message);
    this.error = error;
  }

  /**
   * Constructor with error
   * 
   * @param error
   */
  public MmtException(Integer error) {
    // Leaves the message null; callers rely on the code alone.
    this.error = error;
  }

  /**
   * Constructor with error, message and error Args
   * 
   * @param error
   * @param message
   * @param errorArgs
   */
  public MmtException(Integer error, String message, JSONObject errorArgs) {
    super(message);
    this.error = error;
    this.errorArgs = errorArgs;
  }

  /**
   * Constructor with error and error Args
   * 
   * @param error
   * @param errorArgs
   */
  public MmtException(Integer error, JSONObject errorArgs) {
    // Error arguments are kept as given, without copying, so later changes to the object show up
    // here.
    this.error = error;
    this.errorArgs = errorArgs;
  }

  /**
   * @return the error code
   */
  public Integer getError() {
    return error;
  }

  /**
   * @return the errorArgs
   */
  public JSONObject getErrorArgs() {
    return errorArgs;
  }

}
