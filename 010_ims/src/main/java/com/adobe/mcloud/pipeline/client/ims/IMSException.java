package com.adobe.mcloud.pipeline.client.ims;

/**
 * indicate problems with IMS authentication service
 *
 */
public class IMSException extends Exception {

    /**
     * class constructor
     */
    public IMSException() {
    }
    /**
     * class constructor
     * @param errorMsg message for error
     */
    public IMSException(String errorMsg) {
        super(errorMsg);
    }

    /**
     * Keeps the cause so the original failure stays visible in stack traces.
     */
    public IMSException(String errorMsg, Throwable e) {
        super(errorMsg, e);
    }

    /**
     * The message is taken from the cause.
     */
    public IMSException(Throwable cause) {
        super(cause);
    }
}
