/*
 * Reports DMA availability to the health endpoint from a single call to the connector's health
 * method, where a 200 status code means UP and any other code means DOWN.
 */
package com.adobe.asr.autoconfigure.dma.health;

import com.adobe.asr.connector.dma.DMAConnector;
import com.adobe.asr.connector.dma.dto.DMAHealthResponse;

import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.Status;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component("DMAConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.dma.DMAConnector")
public class DMAHealthIndicator extends AbstractHealthIndicator {

	@Inject
	DMAConnector dmaConnector;

	@Override
	protected void doHealthCheck(Health.Builder builder) {
		DMAHealthResponse healthResponseDTO = dmaConnector.health();
		// Setting DOWN first means a null response still yields DOWN, with no details added.
		builder.status(Status.DOWN);
		if (healthResponseDTO != null) {
			if (healthResponseDTO.getStatusCode() == Response.Status.OK.getStatusCode()) {
				builder.status(Status.UP);
			} else {
				builder.status(Status.DOWN);
			}
			// Details are recorded only for a non-null response, giving the HTTP code and the
			// response's root URL under healthCheckUrl.
			builder.withDetail("httpStatusCode", healthResponseDTO.getStatusCode());
			builder.withDetail("healthCheckUrl", healthResponseDTO.getRootUrl());
		}
	}
}
