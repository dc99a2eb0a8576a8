/*
 * Converts a ConnectorRuntimeException into an HTTP Response the same way the checked-exception
 * mapper does: it logs first, then lets the shared helper build the response from the injected
 * application context.
 */
package com.adobe.asr.autoconfigure.asr.exceptionmappers;

import com.adobe.asr.connector.core.exception.ConnectorRuntimeException;
import com.adobe.asr.exception.AsrExceptionResponseHelper;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * Maps connector runtime exceptions to the common exception response.
 *
 */
public class ConnectorRuntimeExceptionMapper implements ExceptionMapper<ConnectorRuntimeException> {

    /**
     * This field is set only by Spring field injection, so on an instance Spring never wires it
     * stays null when passed to the helper.
     */
    @Autowired
    ApplicationContext applicationContext;

    private final AsrExceptionResponseHelper helper = new AsrExceptionResponseHelper(
            new IConnectorExceptionResponseBuilder() {},
            ConnectorRuntimeException.class);

    private static final Logger logger = LoggerFactory.getLogger(ConnectorRuntimeExceptionMapper.class);

    @Override
    public javax.ws.rs.core.Response toResponse(ConnectorRuntimeException exception) {
       // The simple class name is the log message, and passing the exception itself adds the full
       // stack trace.
       logger.error(exception.getClass().getSimpleName(), exception);

       return helper.buildResponse(applicationContext, exception);
    }
}
