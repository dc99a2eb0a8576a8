package com.adobe.asr.filter.logging;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.logstash.logback.marker.Markers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.Ordered;
import org.springframework.http.HttpHeaders;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * An AsrLoggingFilter which logs requests and responses. Also logs entities of request and response if entity logging
 * is enabled.
 *
 */
public class AsrLoggingFilter extends OncePerRequestFilter implements Filter, Ordered {


    private static final String NOTIFICATION_PREFIX = " * ";
    private static final String REQUEST_PREFIX = " > ";
    private static final String RESPONSE_PREFIX = " < ";
    private static final String HEALTH_ENDPOINT = "/**/ping";
    private static final String INTERNAL_HEALTH_ENDPOINT = "/**/internalping";
    private static final String MULTIPART_CONTENT_TYPE = "multipart/form-data";

    private final Integer order;
    private final Logger customLogger = LoggerFactory.getLogger(AsrLoggingFilter.class);
    private AtomicInteger counter = new AtomicInteger();
    private Integer entityLoggingSizeLimit;
    private boolean logServerRequestResponseBody;
    private boolean logServerRequestResponse;
    private List<String> loggingMimeTypesBlacklist;
    private final AntPathMatcher pathMatcher = new AntPathMatcher();
    private final Collection<String> excludeUrlPatterns = Arrays.asList(HEALTH_ENDPOINT, INTERNAL_HEALTH_ENDPOINT);

    public AsrLoggingFilter(boolean logServerRequestResponseBody, boolean logServerRequestResponse, Integer entityLoggingSizeLimit, Integer order, List<String> loggingMimeTypesBlacklist) {
        this.entityLoggingSizeLimit = entityLoggingSizeLimit;
        this.logServerRequestResponse = logServerRequestResponse;
        this.logServerRequestResponseBody = logServerRequestResponseBody;
        this.order = order;
        this.loggingMimeTypesBlacklist = loggingMimeTypesBlacklist;
    }

    public Logger getLogger() {
        return customLogger;
    }

    /**
     * Checks whether request and response logging is enabled and whether the requested URL is one of the health
     * endpoints. Logging happens if it is enabled, for endpoints other than health.
     *
     * @param request The request that needs to be filtered
     * @return The status if the request should be filtered
     */
    @Override
    protected boolean shouldNotFilter(@Nonnull HttpServletRequest request) {
        // When logging is off every request is skipped; otherwise only URIs matching the ping or
        // internalping patterns at any depth are skipped.
        return !this.logServerRequestResponse || this.excludeUrlPatterns.stream()
                .anyMatch(pattern -> this.pathMatcher.match(pattern, request.getRequestURI()));
    }

    /**
     * Logs the request and the response. The request is wrapped if it is neither multipart nor of a blacklisted content
     * type; the response is always wrapped.
     *
     * @param httpServletRequest  The request which is being filtered
     * @param httpServletResponse The response which is being filtered
     * @param filterChain         The filter chain
     * @throws ServletException If there is an issue filtering a servlet request via filter
     * @throws IOException      If there is an issue with interaction of input and output streams
     */
    @Override
    protected void doFilterInternal(@Nonnull HttpServletRequest httpServletRequest, @Nonnull HttpServletResponse httpServletResponse,
                                    @Nonnull FilterChain filterChain) throws ServletException, IOException {
        // This warns on every filtered request while body logging is on, not once at startup.
        addWarning(logServerRequestResponseBody);
        // Each request gets a number from one shared counter, so lines from concurrent requests
        // can be told apart in the log; the request and response lines share that number.
        Integer requestNumber = counter.incrementAndGet();
        HttpServletRequest filterRequest;
        // Multipart and blacklisted bodies are not wrapped, so their stream reaches the chain
        // untouched and their entity is never logged.
        if (!isMultipart(httpServletRequest) && !isContentTypeBlackListed(httpServletRequest.getContentType())) {
            filterRequest = new AsrHttpServletRequestWrapper(httpServletRequest);
        } else {
            filterRequest = httpServletRequest;
        }
        // A null size limit means no truncation, so the whole response is copied. Otherwise the
        // copy holds the bytes of one character past the limit, at up to four bytes a character.
        int copyLimit = entityLoggingSizeLimit == null ? Integer.MAX_VALUE : (entityLoggingSizeLimit + 1) * 4;
        HttpServletResponse httpServletResponseWrapper = new AsrHttpServletResponseWrapper(httpServletResponse, copyLimit);
        // The request is logged before the chain runs, so the body is read from the wrapper's copy
        // while the stream is still unread.
        logRequest(requestNumber, filterRequest);
        filterChain.doFilter(filterRequest, httpServletResponseWrapper);
        // A body written through the wrapper's writer sits in the writer until it is flushed.
        httpServletResponseWrapper.flushBuffer();
        // The response is logged after the chain, once the status, headers and written body exist.
        logResponse(requestNumber, httpServletResponseWrapper);
    }

    public void addWarning(boolean logServerRequestResponseBody) {
        if (logServerRequestResponseBody) {
            customLogger.warn("Request and Response entities should not be logged in Production environments");
        }
    }

    /**
     * Log the request or the inbound message
     *
     * @param requestNumber       - The request number
     * @param httpServletRequest  - The httpServletRequest object
     */
    private void logRequest(Integer requestNumber, HttpServletRequest httpServletRequest) {
        StringBuilder requestLog = new StringBuilder();
        // Header names are collected before the try block, so a failure here is not caught by the
        // handler below.
        List<String> requestHeaderNames = Collections.list(httpServletRequest.getHeaderNames());
        try {
            requestLog = logRequestMessage(requestLog, requestNumber);
            requestLog = logURLInfo(requestLog, httpServletRequest, requestNumber);
            requestLog = logHeaders(requestLog, httpServletRequest, null, REQUEST_PREFIX, requestHeaderNames, requestNumber);
            if (httpServletRequest instanceof AsrHttpServletRequestWrapper) {
                ServletInputStream asrServletInputStream = httpServletRequest.getInputStream();
                requestLog = logInboundEntity(requestLog, asrServletInputStream, httpServletRequest.getContentType());
            }
            this.customLogger.info(requestLog.toString());
        } catch (Exception e) {
            // Logging errors are swallowed so they never fail the request itself.
            this.customLogger.error("Exception occurred while logging the request: {}", e);
        }
    }

    boolean isContentTypeBlackListed(String contentTypeHeader) {
        boolean blacklisted = false;
        if (contentTypeHeader != null) {
            // The header is lower-cased and split on commas, and any parameters after ";" are
            // dropped. For example "Application/JSON; charset=UTF-8" is checked as
            // "application/json". The blacklist entries must therefore be lower case.
            for (String contentType : contentTypeHeader.toLowerCase().split(",")) {
                contentType = contentType.split(";")[0].trim();
                if (this.loggingMimeTypesBlacklist.contains(contentType)) {
                    this.customLogger.info("Entity logging - ContentType={} is blacklisted", contentType);
                    blacklisted = true;
                    break;
                }
            }
        }
        return blacklisted;
    }

    /**
     * Log the response or the outbound message
     *
     * @param requestNumber        - The request number
     * @param httpServletResponse - The httpServletResponse object
     */
    private void logResponse(Integer requestNumber, HttpServletResponse httpServletResponse) {
        StringBuilder responseLog = new StringBuilder();
        // The names are copied into a new list because logHeaders sorts the list in place.
        List<String> responseHeaderNames = new ArrayList<String>(httpServletResponse.getHeaderNames());
        try {
            responseLog = logResponseMessage(responseLog, requestNumber);
            responseLog = logResponseStatusCode(responseLog, httpServletResponse, requestNumber);
            responseLog = logHeaders(responseLog, null, httpServletResponse, RESPONSE_PREFIX, responseHeaderNames, requestNumber);
            responseLog = logOutboundEntity(responseLog, httpServletResponse.getOutputStream(), httpServletResponse.getContentType());
            // The status is also attached as a structured "response_code" field for log search.
            this.customLogger.info(Markers.append("response_code", httpServletResponse.getStatus()), responseLog.toString());
        } catch (Exception e) {
            this.customLogger.error("Exception occurred while logging the response: {}", e);
        }
    }

    /**
     * Logs the service end point as <b>PUT/POST/GET/DELETE URL</b>
     *
     * @param log                - The current StringBuilder to which the message is appended
     * @param httpServletRequest - Request object used for logging
     * @param requestNumber      - The request number
     * @return The updated StringBuilder object with the URL logged
     */
    private StringBuilder logURLInfo(StringBuilder log, HttpServletRequest httpServletRequest, Integer requestNumber) {
        return log.append(requestNumber).append(REQUEST_PREFIX)
                .append(httpServletRequest.getMethod()).append(" ")
                .append(httpServletRequest.getRequestURL()).append(System.lineSeparator());
    }

    /**
     * Logs the message when the request is received
     *
     * @param log           - The current StringBuilder to which the message is appended
     * @param requestNumber - The request number
     * @return The updated StringBuilder object with the message appended to it
     */
    private StringBuilder logRequestMessage(StringBuilder log, Integer requestNumber) {
        return log.append(requestNumber).append(NOTIFICATION_PREFIX).append("Server has received a request on thread ")
                .append(Thread.currentThread().getName()).append(System.lineSeparator());
    }

    /**
     * Logs the message when the response is sent
     *
     * @param log           - The current StringBuilder to which the message is appended
     * @param requestNumber - The request number
     * @return The updated StringBuilder object with the message appended to it
     */
    private StringBuilder logResponseMessage(StringBuilder log, Integer requestNumber) {
        return log.append(requestNumber).append(NOTIFICATION_PREFIX).append("Server responded with a response on thread ")
                .append(Thread.currentThread().getName()).append(System.lineSeparator());
    }

    /**
     * Logs the status code of the response
     *
     * @param log                 - The current StringBuilder to which the message is appended
     * @param httpServletResponse - Response object used for logging
     * @param requestNumber       - The request number
     * @return The updated StringBuilder object with the status code logged
     */
    private StringBuilder logResponseStatusCode(StringBuilder log, HttpServletResponse httpServletResponse, Integer requestNumber) {
        return log.append(requestNumber).append(RESPONSE_PREFIX).append(httpServletResponse.getStatus())
                .append(System.lineSeparator());
    }

    /**
     * Logs the entity of the requested message.
     *
     * @param log         - The current StringBuilder to which the message is appended
     * @param inputStream - The input stream
     * @return The updated StringBuilder object with the inbound entity logged
     */
    private StringBuilder logInboundEntity(StringBuilder log, InputStream inputStream, String contentType) {
        if (this.logServerRequestResponseBody && inputStream != null) {
            if (isContentTypeBlackListed(contentType)) {
                return log;
            }
            if (inputStream instanceof AsrServletInputStream) {
                AsrServletInputStream customServletInputStream = (AsrServletInputStream) inputStream;
                ByteArrayInputStream byteArrayInputStream = customServletInputStream.getByteArrayInputStream();
                // Only the bytes still available are read, and reset then rewinds the stream so
                // the body can be read again. Rereading depends on the stream's mark being at the
                // start.
                byte[] bytes = new byte[byteArrayInputStream.available()];
                byteArrayInputStream.read(bytes, 0, byteArrayInputStream.available());
                // The bytes are decoded with the platform default charset.
                String inboundEntity = new String(bytes);
                byteArrayInputStream.reset();
                String finalEntity = truncateEntity(inboundEntity);
                log.append(System.lineSeparator()).append(finalEntity);
            }
            return log;
        } else {
            return log;
        }
    }

    /**
     * Logs the entity of the responded message.
     *
     * @param log          - The current StringBuilder to which the message is appended
     * @param outputStream - The output stream
     * @return The updated StringBuilder object with the outbound entity logged
     */
    private StringBuilder logOutboundEntity(StringBuilder log, OutputStream outputStream, String contentType) {
        if (this.logServerRequestResponseBody && outputStream != null) {
            if (isContentTypeBlackListed(contentType)) {
                return log;
            }
            if (outputStream instanceof AsrServletOutputStream) {
                // The copy holds at most the copy limit set in doFilterInternal, never the whole
                // body when a limit is set.
                byte[] responseBodyByteArray = ((AsrServletOutputStream) outputStream).getOutputStreamCopy();

                String outboundEntity = new String(responseBodyByteArray);
                String finalEntity = truncateEntity(outboundEntity);
                log.append(System.lineSeparator()).append(finalEntity);
            }
            return log;
        } else {
            return log;
        }
    }

    /**
     * Logs the headers in the request or response
     *
     * @param log                 - The current StringBuilder to which the message is appended
     * @param httpServletRequest  - The httpServletRequest object
     * @param httpServletResponse - The httpServletResponse object
     * @param prefix              - value to put before headers string
     * @param headers             - all the headers in the httpServletRequest/httpServletResponse
     * @param requestNumber       - The request number
     * @return The updated StringBuilder object with the headers logged
     */
    private StringBuilder logHeaders(StringBuilder log, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, String prefix
            , List<String> headers, Integer requestNumber) {
        boolean isLastHeader = false;
        if (headers == null) {
            return log;
        } else {
            // The headers are sorted so they appear in the same order in every log line.
            Collections.sort(headers);
            for (ListIterator<String> iterator = headers.listIterator(); iterator.hasNext(); ) {
                String header = iterator.next();
                // The last header gets no line separator, so the block ends without a trailing
                // newline.
                if (!iterator.hasNext()) {
                    isLastHeader = true;
                }
                log.append(requestNumber).append(prefix).append(header).append(":").append(" ");
                // The prefix decides whether the request or the response is read; the other
                // argument is null.
                if (prefix.equals(REQUEST_PREFIX)) {
                    log = logHeader(log, maskHeaderValue(header, httpServletRequest.getHeader(header)), isLastHeader);
                } else {
                    log = logHeader(log, maskHeaderValue(header, httpServletResponse.getHeader(header)), isLastHeader);
                }
            }
            return log;
        }
    }

    /**
     * Hides the value of headers that carry credentials or session data.
     *
     * @param header - The header name
     * @param value  - The header value
     * @return The value to be written to the log
     */
    private String maskHeaderValue(String header, String value) {
        // Header names are compared ignoring case, so any casing of these four credential headers
        // is masked. A null value is returned as is.
        if (value != null && header != null
                && (HttpHeaders.AUTHORIZATION.equalsIgnoreCase(header)
                || HttpHeaders.PROXY_AUTHORIZATION.equalsIgnoreCase(header)
                || HttpHeaders.COOKIE.equalsIgnoreCase(header)
                || HttpHeaders.SET_COOKIE.equalsIgnoreCase(header))) {
            return "****";
        }
        return value;
    }

    /**
     * Sub-method in log method to log each header
     *
     * @param log          - The current StringBuilder to which the message is appended
     * @param header       - One of the headers
     * @param isLastHeader - A status to append a line terminator if its not the last header
     * @return The updated StringBuilder object with the header logged
     */
    StringBuilder logHeader(StringBuilder log, String header, boolean isLastHeader) {
        if (isLastHeader) {
            return log.append(header);
        } else {
            return log.append(header).append(System.lineSeparator());
        }
    }

    /**
     * Check whether a request or response is multipart. Works with both request and response.
     *
     * @param message - The request or response which needs to be checked if its multipart
     * @return The status if it request or response is multipart
     */
    <T> boolean isMultipart(T message) {
        if (message instanceof HttpServletRequest) {
            HttpServletRequest httpServletRequest = (HttpServletRequest) message;
            // A prefix match is used, so a content type carrying a boundary parameter still counts
            // as multipart.
            return httpServletRequest.getContentType() != null &&
                    httpServletRequest.getContentType().startsWith(MULTIPART_CONTENT_TYPE);
        } else if (message instanceof HttpServletResponse) {
            HttpServletResponse httpServletResponse = (HttpServletResponse) message;
            return httpServletResponse.getContentType() != null &&
                    httpServletResponse.getContentType().startsWith(MULTIPART_CONTENT_TYPE);
        } else {
            return false;
        }
    }

    /**
     * Gets the first characters up to the entity logging size limit and appends ....more.... to them. If the limit is
     * null, no truncation occurs.
     *
     * @param entityString The entity to truncate
     * @return The truncated string
     */
    String truncateEntity(String entityString) {
        if (entityLoggingSizeLimit == null) {
            return entityString;
        }
        // The length is counted in characters after decoding; the copy limit leaves room for the
        // bytes of one character past the limit, so a capped copy is always cut here.
        if (entityString.length() > entityLoggingSizeLimit) {
            return entityString.substring(0, entityLoggingSizeLimit) + "....more....";
        } else {
            return entityString;
        }
    }

    public int getOrder() {
        return order;
    }
}
