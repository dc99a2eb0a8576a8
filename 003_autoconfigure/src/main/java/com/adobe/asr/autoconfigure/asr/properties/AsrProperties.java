/*
 * Holds settings that Spring Boot binds from properties under com.adobe.asr, for example
 * com.adobe.asr.multipart-max-file-size into setMultipartMaxFileSize, plus the nested Server and
 * Filters groups. The fields cover multipart uploads, masking and size limits for logged requests
 * and responses, header handling and an authorization-header switch. Each field keeps its
 * initializer value until the binder calls its setter. Getters return the stored objects
 * themselves, so a list obtained from a getter is the live configuration.
 */
package com.adobe.asr.autoconfigure.asr.properties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.core.MediaType;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "com.adobe.asr")
public class AsrProperties {

    /**
     * Matches text that begins with "ey" at line start or after a non-alphanumeric character and
     * continues as three dot-separated segments; the captured match includes that preceding
     * character.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static final String DEFAULT_MASK_PATTERN = "((^|[^a-zA-Z0-9])ey[A-Za-z0-9-]+\\.[A-Za-z0-9-]+\\.[A-Za-z0-9-_]+[$^a-zA-Z0-9])";
    /**
     * 8192 is the default when the property is absent; because the field is an Integer and its
     * setter accepts null, readers should not unbox it without a check.
     */
    private static final Integer DEFAULT_ENTITY_LOGGING_SIZE_LIMIT = 8192;

    /**
     * Null until the binder sets it, for example from com.adobe.asr.server.connection-timeout, so
     * getServer can return null.
     */
    private Server server;
    private Filters filters;
    /**
     * Multipart support is off by default; the multipart fields below keep their defaults (empty
     * location, -1 sizes, 0 threshold) unless configured.
     */
    private boolean enableMultipartConfig = false;
    private String serviceClientId;
    private String serviceName;
    /**
     * The default location is an empty string rather than null, so readers need no null check
     * unless a setter passes null.
     */
    private String multipartLocation = "";
    private long multipartMaxFileSize = -1;
    private long multipartMaxRequestSize = -1;
    private int multipartFileSizeThreshold = 0;
    private String loggingMaskPattern = DEFAULT_MASK_PATTERN;
    /**
     * Unlike the default mask pattern, the extended pattern is null unless configured, so any
     * reader must check for null.
     */
    private String extendedLoggingMaskPattern = null;
    private Integer entityLoggingSizeLimit = DEFAULT_ENTITY_LOGGING_SIZE_LIMIT;
    /**
     * This mutable list is returned as-is by its getter, so additions made by a caller change the
     * configuration seen by every other reader.
     */
    private List<String> loggingHeadersBlacklist = new ArrayList<>();
    /**
     * Collections.singletonList is immutable: calling add or remove on the list from
     * getLoggingMimeTypesBlacklist throws UnsupportedOperationException until
     * setLoggingMimeTypesBlacklist replaces it.
     */
    private List<String> loggingMimeTypesBlacklist = Collections.singletonList(MediaType.APPLICATION_OCTET_STREAM);
    private String version;
    private boolean logServerRequestResponseBody = false;
    /**
     * The defaults differ: this flag starts true while logServerRequestResponseBody starts false,
     * and each is read through its own getter.
     */
    private boolean logServerRequestResponse = true;
    private List<String> singleValueHeadersWithCommasInValue = new ArrayList<>();
    private boolean forceEncodingOfHttpResponse = true;
    /**
     * Has no initializer, so it starts false, Java's default for boolean fields.
     */
    private boolean disableAuthorizationHeaderValidation;

    public boolean isEnableMultipartConfig() {
        return enableMultipartConfig;
    }

    public void setEnableMultipartConfig(boolean enableMultipartConfig) {
        this.enableMultipartConfig = enableMultipartConfig;
    }

    public Server getServer() {
        return server;
    }

    public Filters getFilters() {
        return filters;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    public String getServiceClientId() {
        return serviceClientId;
    }

    public void setServiceClientId(String serviceClientId) {
        this.serviceClientId = serviceClientId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getMultipartLocation() {
        return multipartLocation;
    }

    public void setMultipartLocation(String multipartLocation) {
        this.multipartLocation = multipartLocation;
    }

    public long getMultipartMaxFileSize() {
        return multipartMaxFileSize;
    }

    public void setMultipartMaxFileSize(long multipartMaxFileSize) {
        this.multipartMaxFileSize = multipartMaxFileSize;
    }

    public long getMultipartMaxRequestSize() {
        return multipartMaxRequestSize;
    }

    public void setMultipartMaxRequestSize(long multipartMaxRequestSize) {
        this.multipartMaxRequestSize = multipartMaxRequestSize;
    }

    public int getMultipartFileSizeThreshold() {
        return multipartFileSizeThreshold;
    }

    public void setMultipartFileSizeThreshold(int multipartFileSizeThreshold) {
        this.multipartFileSizeThreshold = multipartFileSizeThreshold;
    }

    public String getLoggingMaskPattern() {
        return loggingMaskPattern;
    }

    public void setLoggingMaskPattern(String loggingMaskPattern) {
        this.loggingMaskPattern = loggingMaskPattern;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isLogServerRequestResponseBody() {
        return logServerRequestResponseBody;
    }

    public void setLogServerRequestResponseBody(boolean logServerRequestResponseBody) {
        this.logServerRequestResponseBody = logServerRequestResponseBody;
    }

    public boolean isLogServerRequestResponse() {
        return logServerRequestResponse;
    }

    public void setLogServerRequestResponse(boolean logServerRequestResponse) {
        this.logServerRequestResponse = logServerRequestResponse;
    }

    public String getExtendedLoggingMaskPattern() {
        return extendedLoggingMaskPattern;
    }

    public void setExtendedLoggingMaskPattern(String extendedLoggingMaskPattern) {
        this.extendedLoggingMaskPattern = extendedLoggingMaskPattern;
    }

    public List<String> getLoggingHeadersBlacklist() {
        return loggingHeadersBlacklist;
    }

    public void setLoggingHeadersBlacklist(List<String> loggingHeadersBlacklist) {
        this.loggingHeadersBlacklist = loggingHeadersBlacklist;
    }

    public boolean isForceEncodingOfHttpResponse() {
        return forceEncodingOfHttpResponse;
    }

    public void setForceEncodingOfHttpResponse(boolean forceEncodingOfHttpResponse) {
        this.forceEncodingOfHttpResponse = forceEncodingOfHttpResponse;
    }

    public Integer getEntityLoggingSizeLimit() {
        return entityLoggingSizeLimit;
    }

    public void setEntityLoggingSizeLimit(Integer entityLoggingSizeLimit) {
        this.entityLoggingSizeLimit = entityLoggingSizeLimit;
    }

    public List<String> getSingleValueHeadersWithCommasInValue() {
        return singleValueHeadersWithCommasInValue;
    }

    public void setSingleValueHeadersWithCommasInValue(List<String> singleValueHeadersWithCommasInValue) {
        this.singleValueHeadersWithCommasInValue = singleValueHeadersWithCommasInValue;
    }

    public boolean isDisableAuthorizationHeaderValidation() {
        return disableAuthorizationHeaderValidation;
    }

    public List<String> getLoggingMimeTypesBlacklist() {
        return loggingMimeTypesBlacklist;
    }

    public void setLoggingMimeTypesBlacklist(List<String> loggingMimeTypesBlacklist) {
        this.loggingMimeTypesBlacklist = loggingMimeTypesBlacklist;
    }

    public void setDisableAuthorizationHeaderValidation(boolean disableAuthorizationHeaderValidation) {
        this.disableAuthorizationHeaderValidation = disableAuthorizationHeaderValidation;
    }

    /**
     * Nested group bound under com.adobe.asr.server; both ints are 0 unless configured, and
     * nothing in this class checks their range.
     */
    public static class Server {
        private int connectionTimeout;
        private int maxSwallowSize;

        public int getConnectionTimeout() {
            return connectionTimeout;
        }

        public void setConnectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
        }

        public int getMaxSwallowSize() {
            return maxSwallowSize;
        }

        public void setMaxSwallowSize(int maxSwallowSize) {
            this.maxSwallowSize = maxSwallowSize;
        }


    }

}
