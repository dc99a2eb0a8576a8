/*
 * Converts a ConnectorException handed to this JAX-RS exception mapper into an HTTP Response.
 * toResponse logs it at error level with its stack trace. It then passes the exception and the
 * Spring-injected context to a helper that uses the connector builder's default messages.
 */
package com.adobe.asr.autoconfigure.asr.exceptionmappers;

import com.adobe.asr.connector.core.exception.ConnectorException;
import com.adobe.asr.exception.AsrExceptionResponseHelper;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class ConnectorExceptionMapper implements ExceptionMapper<ConnectorException> {
    private static Logger logger = LoggerFactory.getLogger(ConnectorRuntimeExceptionMapper.class);

    @Autowired
    ApplicationContext applicationContext;

    /**
     * The anonymous builder overrides nothing, so the interface's default methods shape the
     * response body.
     */
    private final AsrExceptionResponseHelper helper =
            new AsrExceptionResponseHelper(new IConnectorExceptionResponseBuilder() {}, ConnectorException.class);


    @Override
    public Response toResponse(ConnectorException exception) {
        logger.error(exception.getClass().getSimpleName(), exception);
        return helper.buildResponse(applicationContext, exception);
    }
}
