/*
 * Fixed order numbers for the ASR filters; the filters use them as default Ordered values, lower
 * first.
 */
package com.adobe.asr.filter;

public enum AsrFilterOrder {

    TELEMETRYCOMMON(0),
    EXCEPTION(1),
    REQUESTID(10),
    LOGGING(15),
    REQUESTRESPONSE(20),
    SWAGGERENDPOINT(25);

    private int order;

    AsrFilterOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
