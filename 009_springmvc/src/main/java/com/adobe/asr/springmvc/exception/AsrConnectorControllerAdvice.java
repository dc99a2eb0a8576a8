/*
 * Turns connector exceptions and IMS service and user auth exceptions thrown while a request is
 * handled into error responses. Every handler passes the exception and the application context to
 * the shared response helper. The advice is only registered when the connector exception class is
 * on the classpath.
 */
package com.adobe.asr.springmvc.exception;

import com.adobe.asr.autoconfigure.ims.exception.IMSServiceAuthFilterRuntimeException;
import com.adobe.asr.autoconfigure.ims.exception.IMSUserAuthFilterRuntimeException;
import com.adobe.asr.connector.core.exception.ConnectorException;
import com.adobe.asr.connector.core.exception.ConnectorRuntimeException;
import com.adobe.asr.exception.AsrExceptionResponseHelper;
import com.adobe.asr.exception.dto.IErrorResponse;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.ApplicationContext;
import org.springframework.core.annotation.Order;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@Order
@ConditionalOnClass(name = "com.adobe.asr.connector.core.exception.ConnectorException")
@ControllerAdvice
public class AsrConnectorControllerAdvice {

    /**
     * Both fields are set once in the constructor and reused by all four handlers for every
     * request.
     */
    private AsrExceptionResponseHelper helper;
    private ApplicationContext applicationContext;

    public AsrConnectorControllerAdvice(final AsrExceptionResponseHelper helper, final ApplicationContext applicationContext) {
        this.helper = helper;
        this.applicationContext = applicationContext;
    }

    @ExceptionHandler(ConnectorRuntimeException.class)
    @ResponseBody
    public ResponseEntity<IErrorResponse> buildResponse(final ConnectorRuntimeException exception) {
        return helper.buildResponseEntity(applicationContext, exception);
    }

    @ExceptionHandler(ConnectorException.class)
    @ResponseBody
    public ResponseEntity<IErrorResponse> buildResponse(final ConnectorException exception) {
        return helper.buildResponseEntity(applicationContext, exception);
    }

    /**
     * The IMS auth exceptions are mapped here too, so auth failures get the same IErrorResponse
     * shape as connector errors.
     */
    @ExceptionHandler(IMSServiceAuthFilterRuntimeException.class)
    @ResponseBody
    public ResponseEntity<IErrorResponse> buildResponse(final IMSServiceAuthFilterRuntimeException exception) {
        return helper.buildResponseEntity(applicationContext, exception);
    }

    @ExceptionHandler(IMSUserAuthFilterRuntimeException.class)
    @ResponseBody
    public ResponseEntity<IErrorResponse> buildResponse(final IMSUserAuthFilterRuntimeException exception) {
        return helper.buildResponseEntity(applicationContext, exception);
    }
}
