/*
 * Lets Jersey resource methods receive an AdobeIOAuthInfo parameter annotated with
 * AdobeIOAuthContext, filled from a property stored on the current request. Jersey asks
 * createValueProvider about each parameter; only matching ones get a function, which is then
 * applied to the request.
 */
package com.adobe.asr.autoconfigure.apigateway.factoryprovider;

import com.adobe.asr.autoconfigure.apigateway.annotation.AdobeIOAuthContext;
import com.adobe.asr.autoconfigure.apigateway.dto.AdobeIOAuthInfo;

import java.util.function.Function;

import javax.inject.Inject;
import javax.inject.Provider;

import org.glassfish.jersey.server.ContainerRequest;
import org.glassfish.jersey.server.internal.inject.AbstractValueParamProvider;
import org.glassfish.jersey.server.internal.inject.MultivaluedParameterExtractorProvider;
import org.glassfish.jersey.server.model.Parameter;

public class AdobeIOAuthInfoFactoryProvider extends AbstractValueParamProvider {

  @Inject
  public AdobeIOAuthInfoFactoryProvider(Provider<MultivaluedParameterExtractorProvider> mpep) {
    super(mpep, Parameter.Source.UNKNOWN);
  }

  @Override
  protected Function<ContainerRequest, ?> createValueProvider(Parameter parameter) {
    if (parameter == null) {
      return null;
    }

    Class<?> rawParameterType = parameter.getRawType();
    // Both the exact raw type and the annotation are required; returning null otherwise leaves the
    // parameter to other providers.
    if (rawParameterType == AdobeIOAuthInfo.class
        && parameter.isAnnotationPresent(AdobeIOAuthContext.class)) {
      return new AdobeIOValidationInfoSupplier();
    }

    return null;
  }

  private static final class AdobeIOValidationInfoSupplier
      implements Function<ContainerRequest, AdobeIOAuthInfo> {
    @Override
    public AdobeIOAuthInfo apply(ContainerRequest containerRequest) {
      // Returns null when nothing was stored under the key; a value of another type makes the cast
      // throw ClassCastException.
      return (AdobeIOAuthInfo) containerRequest.getProperty(AdobeIOAuthContext.ADOBE_IO_VALIDATION_INFO_INSTANCE_PROP_KEY);
    }
  }
}
