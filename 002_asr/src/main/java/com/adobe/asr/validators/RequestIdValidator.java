/*
 * Validates the values of the x-request-id and x-correlation-id headers. Both go through one check
 * that rejects an empty value, then a value that is too long for that header, then any character
 * outside a fixed set.
 */
package com.adobe.asr.validators;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class RequestIdValidator {
    /**
     * The request id limit is 255 characters and the correlation id limit is 1000. These fields
     * are not final.
     */
    private static int REQUEST_ID_SIZE_LIMIT = 255;
    private static int CORRELATION_ID_SIZE_LIMIT = 1000;
    private static final String REQUEST_ID_REGEX = "[a-zA-Z0-9-_=+.,:/]+";
    private static final Pattern REQUEST_ID_PATTERN = Pattern.compile(REQUEST_ID_REGEX);
    private static final Logger logger = LoggerFactory.getLogger(RequestIdValidator.class);


    public boolean validateRequestId(String requestId) {
        return validateId(requestId, "x-request-id");
    }

    public boolean validateCorrelationId(String correlationId) {
        return validateId(correlationId, "x-correlation-id");
    }

    /**
     * The name picks the length limit as well as labelling the log lines. Any name other than
     * "x-correlation-id" gets the 255 limit.
     */
    private boolean validateId(String id, String name) {
        if (StringUtils.isEmpty(id)) {
            logger.error("{} failed validation, empty or null", name);
            return false;
        }
        int maxLength = REQUEST_ID_SIZE_LIMIT;
        if (name.equals("x-correlation-id")) {
            maxLength = CORRELATION_ID_SIZE_LIMIT;
        }
        // A 300-character id fails as a request id but passes this step as a correlation id.
        if (id.length() > maxLength) {
            logger.error("{} failed validation, too long", name);
            return false;
        }
        // The pattern must match the whole id, so a single space or other character outside the
        // set rejects it.
        Matcher matcher = REQUEST_ID_PATTERN.matcher(id);
        if (!matcher.matches()) {
            logger.error("{} failed regex validation", name);
            return false;
        }
        return true;
    }
}
