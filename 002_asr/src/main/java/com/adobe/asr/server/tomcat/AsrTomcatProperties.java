/*
 * Holds the two Tomcat connector settings that AsrEmbeddedTomcatCustomizer reads, each with a
 * built-in default.
 */
package com.adobe.asr.server.tomcat;

public class AsrTomcatProperties {

    private static final int DEFAULT_CONNECTION_TIMEOUT = 20000;
    private static final int DEFAULT_MAX_SWALLOW_SIZE = 2097152;

    private int connectionTimeout = 0;

    private int maxSwallowSize = DEFAULT_MAX_SWALLOW_SIZE;

    /**
     * A value of zero or below, including the initial 0, is replaced by 20000 and written back.
     * For example, after setConnectionTimeout(-5) this returns 20000.
     */
    public int getConnectionTimeout() {
        if (connectionTimeout <= 0) {
            connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
        }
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
