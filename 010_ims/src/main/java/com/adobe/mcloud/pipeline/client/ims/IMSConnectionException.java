package com.adobe.mcloud.pipeline.client.ims;

/**
 * indicate problems with IMS authentication service
 *
 */
public class IMSConnectionException extends IMSException {

    /**
     * class constructor
     * @param errorMsg message for error
     */
    public IMSConnectionException(String errorMsg) {
        super(errorMsg);
    }

    /**
     * Keeps the underlying exception as the cause.
     */
    public IMSConnectionException(String errorMsg, Exception e) {
        super(errorMsg, e);
    }
}
