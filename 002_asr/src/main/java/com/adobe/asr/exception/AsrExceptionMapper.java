/*
 * JAX-RS provider that maps every Throwable to a Response through a default
 * AsrExceptionResponseHelper. It passes the helper the injected Spring context, so an
 * AsrExceptionResponseBuilder bean there shapes the error body.
 */
package com.adobe.asr.exception;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * Default ASR exception mapper.
 */
@Provider
public class AsrExceptionMapper extends AbstractAsrExceptionMapper<Throwable> {

    /**
     * Must be injected before toResponse is called.
     */
    @Autowired
    ApplicationContext applicationContext;

    private static Logger logger = LoggerFactory.getLogger(AsrExceptionMapper.class);

    private AsrExceptionResponseHelper helper = new AsrExceptionResponseHelper();

    @Override
    public Response toResponse(Throwable exception) {
        return helper.buildResponse(applicationContext, exception);
    }
}
