/*
 * Maps JAX-RS WebApplicationException, ASR validation exceptions and SNS auto-configuration
 * exceptions thrown from controllers to error responses. The shared helper builds each response
 * from the exception and the application context. No condition guards it, so it is registered
 * whenever it is scanned.
 */
package com.adobe.asr.springmvc.exception;

import com.adobe.asr.exception.ASRValidationException;
import com.adobe.asr.exception.AsrExceptionResponseHelper;
import com.adobe.asr.exception.SnsAutoConfigurationBaseException;
import com.adobe.asr.exception.dto.IErrorResponse;

import javax.ws.rs.WebApplicationException;

import org.springframework.context.ApplicationContext;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Lowest precedence means any other advice with a higher rank that handles the same exception type
 * is tried first.
 */
@Order(Ordered.LOWEST_PRECEDENCE)
@ControllerAdvice
public class AsrControllerAdvice {

    /**
     * Set only in the constructor and shared by all three handlers.
     */
    private AsrExceptionResponseHelper helper;
    private ApplicationContext applicationContext;

    public AsrControllerAdvice(final AsrExceptionResponseHelper helper, final ApplicationContext applicationContext) {
        this.helper = helper;
        this.applicationContext = applicationContext;
    }

    /**
     * A JAX-RS exception type is handled here so Spring MVC controllers can throw it and still get
     * a built error body.
     */
    @ExceptionHandler(WebApplicationException.class)
    @ResponseBody
    public ResponseEntity<IErrorResponse> buildResponse(final WebApplicationException exception) {
        return helper.buildResponseEntity(applicationContext, exception);
    }

    @ExceptionHandler(ASRValidationException.class)
    @ResponseBody
    public ResponseEntity<IErrorResponse> buildResponse(final ASRValidationException exception) {
        return helper.buildResponseEntity(applicationContext, exception);
    }

    @ExceptionHandler(SnsAutoConfigurationBaseException.class)
    @ResponseBody
    public ResponseEntity<IErrorResponse> buildResponse(final SnsAutoConfigurationBaseException exception) {
        return helper.buildResponseEntity(applicationContext, exception);
    }
}
