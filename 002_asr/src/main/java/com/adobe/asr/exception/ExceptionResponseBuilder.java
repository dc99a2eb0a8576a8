package com.adobe.asr.exception;

import com.adobe.asr.exception.dto.ErrorResponse;

import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Turns an error reason and message into a JAX-RS Response whose body is an ErrorResponse. The
 * reason gets the current request id added when one is available.
 */
public class ExceptionResponseBuilder {
    
    /**
     * Generic builder method for an error response.
     * 
     * @param reason Error reason.
     * @param message Error Message.
     * @param status Http status for the response.
     * @return A {@link Response} with the reason, message, and http status set.
     */
    public static Response build(final String reason, final String message, final int status) {
        ErrorResponse responseBody = buildErrorResponse(reason, message);
        Response.ResponseBuilder builder = Response.status(status).entity(responseBody);
        return builder.build();
    }
    
    /**
     * Generic builder method for an error response.
     * 
     * @param reason Error reason.
     * @param message Error message.
     * @param status Http status for the response.
     * @param headers A map of headers to add to the response.
     * @return A {@link Response} with the reason, message, headers, and http status set.
     */
    public static Response buildWithHeaders(final String reason, final String message, final int status,
            final Map<String, List<String>> headers) {
        ErrorResponse responseBody = buildErrorResponse(reason, message);
        Response.ResponseBuilder builder = Response.status(status).entity(responseBody);
        
        // Spring's isEmpty is true only for null or "", so for a map this is just a null check. An
        // empty map simply skips the loop.
        if (!StringUtils.isEmpty(headers)) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // Each value is added on its own, so a header with several values gets them all.
                for (String value : entry.getValue()) {
                    builder.header(entry.getKey(), value);
                }
            }
        }
        return builder.build();
    }

    /**
     * Method accepts error reason and error message and builds {@link ErrorResponse}.
     *
     * @param reason Error reason.
     * @param message Error message.
     * @return Generated error response.
     */
    public static ErrorResponse buildErrorResponse(final String reason, final String message) {
        // The request id is read from the request attributes held by RequestContextHolder.
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        // Stays null outside a request-bound thread, where RequestContextHolder holds no
        // attributes.
        String requestId = null;
        if (requestAttributes != null) {
            // The key must match the one AsrRequestIdFilter uses in saveId, otherwise no id is
            // ever found here.
            requestId = (String) requestAttributes.getAttribute("x-request-id", RequestAttributes.SCOPE_REQUEST);
        }

        String responseStr = reason;
        if (!StringUtils.isEmpty(requestId)) {
            // For example, the reason "Bad input" with the id "abc" becomes "Bad input Request id:
            // abc.".
            responseStr += " Request id: " + requestId + ".";
        }

        return new ErrorResponse(responseStr, message);
    }
}
