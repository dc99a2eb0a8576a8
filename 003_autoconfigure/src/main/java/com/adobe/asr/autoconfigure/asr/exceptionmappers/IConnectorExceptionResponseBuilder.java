/*
 * Supplies default error bodies for four exception types through overloads of buildResponse, each
 * calling ExceptionResponseBuilder.buildErrorResponse with a fixed title and a detail string. Both
 * connector mappers create this interface anonymously without overriding anything, so changing a
 * message here changes what they return.
 */
package com.adobe.asr.autoconfigure.asr.exceptionmappers;

import com.adobe.asr.autoconfigure.ims.exception.IMSServiceAuthFilterRuntimeException;
import com.adobe.asr.autoconfigure.ims.exception.IMSUserAuthFilterRuntimeException;
import com.adobe.asr.connector.core.exception.ConnectorException;
import com.adobe.asr.connector.core.exception.ConnectorRuntimeException;
import com.adobe.asr.exception.AsrExceptionResponseBuilder;
import com.adobe.asr.exception.ExceptionResponseBuilder;
import com.adobe.asr.exception.dto.IErrorResponse;

public interface IConnectorExceptionResponseBuilder extends AsrExceptionResponseBuilder {

    /**
     * Connector errors get a generic title and only the exception's simple class name, for example
     * "ConnectorRuntimeException", so the exception's message text is not passed into the
     * response.
     */
    default IErrorResponse buildResponse(ConnectorRuntimeException exception) {
        return ExceptionResponseBuilder.buildErrorResponse("There was an error processing your request",  exception.getClass().getSimpleName());
    }

    default IErrorResponse buildResponse(ConnectorException exception) {
        return ExceptionResponseBuilder.buildErrorResponse("There was an error processing your request", exception.getClass().getSimpleName());
    }

    /**
     * IMS errors pass getMessage() as the detail, which is null for an exception created without a
     * message.
     */
    default IErrorResponse buildResponse(IMSServiceAuthFilterRuntimeException imsServiceAuthFilterRuntimeException) {
        return ExceptionResponseBuilder.buildErrorResponse("IMS Service Authentication Error.", imsServiceAuthFilterRuntimeException.getMessage());
    }

    default IErrorResponse buildResponse(IMSUserAuthFilterRuntimeException imsUserAuthFilterRuntimeException) {
        return ExceptionResponseBuilder.buildErrorResponse("Validate IMS token filter exception.", imsUserAuthFilterRuntimeException.getMessage());
    }
}
