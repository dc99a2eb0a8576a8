/*
 * Supplies the configured NssMmt endpoint as a plain string.
 */
package com.adobe.momentumconsumer.nssmmt.config;

public interface NssMmtConfig {
	public String getNssMmtEndPoint();
}
