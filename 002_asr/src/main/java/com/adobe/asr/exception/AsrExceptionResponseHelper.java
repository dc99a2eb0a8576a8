/*
 * Turns a Throwable into an HTTP error response, either a JAX-RS Response or a Spring
 * ResponseEntity. It logs the exception and uses the first AsrExceptionResponseBuilder bean from
 * the context, or else its own default builder. It invokes the builder's buildResponse overload
 * whose parameter is the exception's class or its nearest superclass, walking up as far as
 * baseExceptionClass. The status comes from a WebApplicationException's own response, else from a
 * reflective getHttpStatusCode call, else it is 500.
 */
package com.adobe.asr.exception;

import com.adobe.asr.exception.dto.IErrorResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.ReflectionUtils;

public class AsrExceptionResponseHelper {

    protected static Logger LOGGER = LoggerFactory.getLogger(AsrExceptionResponseHelper.class);

    /**
     * Used only when the context holds no AsrExceptionResponseBuilder bean.
     */
    private final AsrExceptionResponseBuilder defaultExceptionResponseBuilder;
    /**
     * Class at which the superclass walk for a matching overload stops; Throwable by default.
     */
    private final Class baseExceptionClass;
    private static final String EXCEPTION_RESP_BLDR_METHOD = "buildResponse";
    private static final String RESPONSE_STATUS_METHOD = "getHttpStatusCode";

    public AsrExceptionResponseHelper() {
        this(new AsrExceptionResponseBuilder() {
        }, Throwable.class);
    }

    public AsrExceptionResponseHelper(Class baseExceptionClass) {
        this(new AsrExceptionResponseBuilder() {
        }, baseExceptionClass);
    }

    public AsrExceptionResponseHelper(AsrExceptionResponseBuilder defaultResponseBuilder,
            Class baseExceptionClass) {
        defaultExceptionResponseBuilder = defaultResponseBuilder;
        this.baseExceptionClass = baseExceptionClass;
    }


    public Response buildResponse(ApplicationContext applicationContext, Throwable throwable) {
        return buildResponse(applicationContext, throwable, Response.class, false);
    }


    public ResponseEntity<IErrorResponse> buildResponseEntity(ApplicationContext applicationContext,
            Throwable throwable) {
        return buildResponse(applicationContext, throwable, ResponseEntity.class, true);
    }

    private <R> R buildResponse(ApplicationContext applicationContext, Throwable exception,
            Class<R> responseType, boolean isSpringMVC) {
        // Each exception is logged at error level, with its simple class name as the message,
        // before any mapping.
        LOGGER.error(exception.getClass().getSimpleName(), exception);
        AsrBaseExceptionResponseBuilder responseBuilder = findAppropriateResponseBuilder(
                applicationContext);
        IErrorResponse errorResponse = null;

        // Only a bean builder is tried here; with the default builder errorResponse stays null and
        // the lookup happens in the build methods below.
        if (responseBuilder != null) {
            errorResponse = getSpecializedResponse(exception, responseBuilder);
        } else {
            responseBuilder = defaultExceptionResponseBuilder;
        }

        // The unchecked casts hold because each public caller passes the responseType that matches
        // its flag.
        return isSpringMVC ? (R) buildResponseEntity(exception, responseBuilder, errorResponse)
                : (R) buildResponse(exception, responseBuilder, errorResponse);
    }

    protected AsrBaseExceptionResponseBuilder findAppropriateResponseBuilder(
            ApplicationContext applicationContext) {
        Map<String, AsrExceptionResponseBuilder> asrExceptionResponseBldrs = applicationContext.getBeansOfType(
                AsrExceptionResponseBuilder.class);

        // With several beans, whichever the map yields first wins; with none, the result is null.
        return asrExceptionResponseBldrs.values().stream().findFirst().orElse(null);
    }

    /**
     * Create a response based on the type of exception being handled
     *
     * @return a Response instance
     */
    protected Response buildResponse(Throwable exception,
            AsrBaseExceptionResponseBuilder responseBuilder, IErrorResponse errorResponse) {
        errorResponse = errorResponse == null ? getSpecializedResponse(exception, responseBuilder)
                : errorResponse;

        // The fallback call binds at compile time to buildResponse(Throwable), since exception is
        // declared Throwable. It therefore gives the generic System error body unless the builder
        // overrides that overload.
        return Response.status(getResponseStatus(exception))
                .entity(errorResponse == null ? responseBuilder.buildResponse(exception) : errorResponse)
                .build();
    }

    /**
     * Create a response entity based on the type of exception being handled
     *
     * @return a Response entity instance
     */
    protected ResponseEntity<IErrorResponse> buildResponseEntity(Throwable exception,
            AsrBaseExceptionResponseBuilder responseBuilder, IErrorResponse errorResponse) {
        // Unlike the JAX-RS path there is no further fallback, so the body is null when no
        // overload matched or the call failed.
        errorResponse = errorResponse == null ? getSpecializedResponse(exception, responseBuilder)
                : errorResponse;

        // HttpStatus.valueOf throws IllegalArgumentException for a code with no HttpStatus
        // constant.
        return new ResponseEntity(errorResponse, HttpStatus.valueOf(getResponseStatus(exception)));
    }


    protected IErrorResponse getSpecializedResponse(Throwable exception,
            AsrBaseExceptionResponseBuilder responseBuilder) {

        IErrorResponse errorResponse = null;
        Method method = retrieveExceptionRespBldrMethod(exception.getClass(), responseBuilder);

        if (method != null) {
            try {
                method.setAccessible(true);
                errorResponse = (IErrorResponse) method.invoke(responseBuilder, exception);
            } catch (IllegalAccessException | InvocationTargetException invocationException) {
                // A failed reflective call is logged and yields null, so the caller's fallback
                // applies.
                LOGGER.error("Error while invoking exception handler using reflection",
                        invocationException);
                errorResponse = null;
            }
        }

        return errorResponse;
    }

    protected Method retrieveExceptionRespBldrMethod(Class exceptionClass,
            AsrBaseExceptionResponseBuilder responseBuilder) {

        // findMethod needs an exact parameter type, hence the walk. For a NotFoundException it
        // tries NotFoundException, then ClientErrorException, then WebApplicationException, where
        // the builder has an overload.
        Method method = ReflectionUtils.findMethod(responseBuilder.getClass(),
                EXCEPTION_RESP_BLDR_METHOD, exceptionClass);
        if (method != null) {
            return method;
        } else if (!exceptionClass.equals(baseExceptionClass)) {
            return retrieveExceptionRespBldrMethod(exceptionClass.getSuperclass(), responseBuilder);
        } else {
            return null;
        }
    }


    protected int getResponseStatus(Throwable ex) {
        if (ex instanceof WebApplicationException) {
            return ((WebApplicationException) ex).getResponse().getStatus();
        } else {
            // An exception with a no-argument getHttpStatusCode supplies its own status; for
            // example, one returning 503 yields 503.
            Method method = ReflectionUtils.findMethod(ex.getClass(), RESPONSE_STATUS_METHOD);
            if (method != null) {
                try {
                    return (Integer) method.invoke(ex);
                } catch (IllegalAccessException | InvocationTargetException invocationException) {
                    return Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
                }
            }
        }
        return Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
    }
}
