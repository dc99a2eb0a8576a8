/*
 * Registers the AdobeIOAuthInfo parameter provider with Jersey's injection as a ValueParamProvider
 * in singleton scope, so one instance resolves matching resource method parameters.
 */
package com.adobe.asr.autoconfigure.apigateway.binder;

import com.adobe.asr.autoconfigure.apigateway.factoryprovider.AdobeIOAuthInfoFactoryProvider;

import javax.inject.Singleton;

import org.glassfish.jersey.internal.inject.AbstractBinder;
import org.glassfish.jersey.server.spi.internal.ValueParamProvider;

public class AdobeIOAuthenticationBinder extends AbstractBinder {

  @Override
  protected void configure() {
    bind(AdobeIOAuthInfoFactoryProvider.class).to(ValueParamProvider.class).in(Singleton.class);
  }

}
