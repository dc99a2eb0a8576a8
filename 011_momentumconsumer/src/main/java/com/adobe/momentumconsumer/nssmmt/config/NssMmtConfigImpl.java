/*
 * Spring component that reads the endpoint from the nssmmt.client.endpoint property at bean
 * creation and returns it as is.
 */
package com.adobe.momentumconsumer.nssmmt.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class NssMmtConfigImpl implements NssMmtConfig {

	@Value("${nssmmt.client.endpoint}")
	private String nssMmtEndPoint;

	@Override
	public String getNssMmtEndPoint() {
		return nssMmtEndPoint;
	}
	
	
}
