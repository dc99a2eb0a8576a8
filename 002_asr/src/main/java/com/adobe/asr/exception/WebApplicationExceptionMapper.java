/*
 * JAX-RS provider that turns any WebApplicationException into a Response by handing it, with the
 * injected Spring ApplicationContext, to a helper that picks a response builder bean from that
 * context.
 */
package com.adobe.asr.exception;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

@Provider
public class WebApplicationExceptionMapper extends AbstractAsrExceptionMapper<WebApplicationException> {

    @Autowired
    ApplicationContext applicationContext;

    /**
     * Created once with the mapper and reused for every exception it maps.
     */
    private final WebApplicationExceptionResponseHelper helper = new WebApplicationExceptionResponseHelper();

    @Override
    public Response toResponse(WebApplicationException exception) {
        return helper.buildResponse(applicationContext, exception);
    }
    
}
