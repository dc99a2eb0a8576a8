package com.adobe.asr.exception;

import com.adobe.asr.exception.dto.IErrorResponse;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

/**
 * Overloads are picked by reflection on the exception's runtime class, so a new overload takes
 * effect for that type and its subclasses.
 */
interface AsrBaseExceptionResponseBuilder {

    /**
     * Build a default error response for any exception.
     */
    default IErrorResponse buildResponse(Throwable exception) {
        // Fallback when no more specific overload matches; the exception itself is ignored.
        return ExceptionResponseBuilder.buildErrorResponse("There was an error processing your request.",
                "System error");
    }

    /**
     * Build an error response based on the given exception.
     */
    default IErrorResponse buildResponse(WebApplicationException exception) {
        Response inResponse = exception.getResponse();
        // Example: a 404 gives "HTTP 404 Not Found".
        String reason = "HTTP " + inResponse.getStatus() + " " + inResponse.getStatusInfo().getReasonPhrase();
        return ExceptionResponseBuilder.buildErrorResponse(reason, "Application error");
    }

    /**
     * Build an error response based on the given exception.
     */
    default IErrorResponse buildResponse(ASRValidationException exception) {
        return ExceptionResponseBuilder.buildErrorResponse("Validation error", exception.getMessage());
    }

    /**
     * Build an error response based on the given SnsAutoConfigurationBaseException
     */
    default IErrorResponse buildResponse(SnsAutoConfigurationBaseException exception) {
        return ExceptionResponseBuilder.buildErrorResponse("There was an error processing your request",
                exception.getMessage());
    }

}
