/*
 * Groups four on/off switches for request/response, request-id, logging and exception filtering,
 * bound through AsrProperties.setFilters under com.adobe.asr.filters.
 */
package com.adobe.asr.autoconfigure.asr.properties;

/**
 * Package-private, so code outside this package can call getFilters but cannot name this type.
 */
class Filters {
    /**
     * None of the fields has an initializer, so every flag is false until its property is set.
     */
    private boolean requestResponseEnabled;
    private boolean requestIdEnabled;
    private boolean loggingEnabled;
    private boolean exceptionEnabled;

    public boolean isRequestResponseEnabled() {
        return requestResponseEnabled;
    }

    public void setRequestResponseEnabled(boolean requestResponseEnabled) {
        this.requestResponseEnabled = requestResponseEnabled;
    }

    public boolean isRequestIdEnabled() {
        return requestIdEnabled;
    }

    public void setRequestIdEnabled(boolean requestIdEnabled) {
        this.requestIdEnabled = requestIdEnabled;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public boolean isExceptionEnabled() {
        return exceptionEnabled;
    }

    public void setExceptionEnabled(boolean exceptionEnabled) {
        this.exceptionEnabled = exceptionEnabled;
    }


}
