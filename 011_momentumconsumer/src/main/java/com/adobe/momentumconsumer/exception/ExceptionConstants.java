package com.adobe.momentumconsumer.exception;

/**
 * This class stores all the exception constants to be used in MMT
 *
 **/

public class ExceptionConstants {

  /**
   * Private constructor: this class only holds constants.
   */
  private ExceptionConstants() {
  }

  // default exception
  public static int DEFAULT_EXCEPTION = 3499;

  // Exception Constants
  public static int VAULT_ACCESS_EXCEPTION = 3452;
  public static int VAULT_CLIENT_EXCEPTION = 3453;
  public static int BAD_REQUEST = 3454;
  public static int IMS_AUTH_EXCEPTION = 3455;
  public static int ERR_HTTP_PIPELINE_EXCEPTION = 3456;


}
