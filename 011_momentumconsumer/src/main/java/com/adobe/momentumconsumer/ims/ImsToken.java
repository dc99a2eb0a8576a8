/*
 * Obtains a service token, failing with an IMS connector exception.
 */
package com.adobe.momentumconsumer.ims;

import com.adobe.asr.connector.ims.exception.IMSConnectorException;

public interface ImsToken {
  public String getImsToken() throws IMSConnectorException;
}
