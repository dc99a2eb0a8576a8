/*
 * Gets a service token by passing the client ID, secret and code from the IMS configuration to the
 * IMS connector.
 */
package com.adobe.momentumconsumer.ims;

import com.adobe.asr.connector.ims.IMSConnector;
import com.adobe.asr.connector.ims.exception.IMSConnectorException;
import com.adobe.momentumconsumer.security.config.IMSConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ImsTokenImpl implements ImsToken {

  // DI
  @Autowired
  private IMSConnector iMSConnector;

  @Autowired
  private IMSConfig iMSConfig;

  /**
   * Spring builds the component by reflection despite this private constructor; other code gets it
   * by injection.
   */
  private ImsTokenImpl() {
  }

  /**
   * To get IMS Token
   *
   * @return the IMS service token
   * @throws IMSConnectorException
   */
  @Override
  public String getImsToken() throws IMSConnectorException {

    // Requests a fresh token on each call, with no caching here.
    return iMSConnector.generateServiceToken(iMSConfig.getClientId(), iMSConfig.getClientSecret(),
        iMSConfig.getClientCode());

  }

}
