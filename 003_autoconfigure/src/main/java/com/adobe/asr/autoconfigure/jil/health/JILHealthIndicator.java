/*
 * Reports JIL service health to the actuator by calling the connector and mapping the response to
 * UP or DOWN. The service counts as UP only when the HTTP status is 200 and the reported state is
 * LIVE, ignoring case. The status code and check URL are always added as details, while state,
 * build and version are added only when non-null.
 */
package com.adobe.asr.autoconfigure.jil.health;

import com.adobe.asr.connector.jil.JILConnector;
import com.adobe.asr.connector.jil.dto.JILHealthResponse;

import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.Status;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component("JILConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.jil.JILConnector")
public class JILHealthIndicator extends AbstractHealthIndicator {

	@Inject
	JILConnector jilConnector;

	@Override
	protected void doHealthCheck(Health.Builder builder) {
		// If health() throws, AbstractHealthIndicator catches the exception and reports DOWN with
		// it as a detail.
		JILHealthResponse healthResponseDTO = jilConnector.health();
		if (healthResponseDTO.getStatusCode() == Response.Status.OK.getStatusCode()) {
			// A 200 response with any other state, for example "STARTING" or null, still yields
			// DOWN, because equalsIgnoreCase returns false for null.
			if ("LIVE".equalsIgnoreCase(healthResponseDTO.getState())) {
				builder.status(Status.UP);
			} else {
				builder.status(Status.DOWN);
			}
		} else {
			builder.status(Status.DOWN);
		}
		builder.withDetail("httpStatusCode", healthResponseDTO.getStatusCode());
		builder.withDetail("healthCheckUrl", healthResponseDTO.getHealthCheckUrl());

		// The null checks keep absent fields out of the health details instead of showing them as
		// null entries.
		if (healthResponseDTO.getState() != null) {
			builder.withDetail("state", healthResponseDTO.getState());
		}
		if (healthResponseDTO.getBuild() != null) {
			builder.withDetail("build", healthResponseDTO.getBuild());
		}
		if (healthResponseDTO.getVersion() != null) {
			builder.withDetail("version", healthResponseDTO.getVersion());
		}
	}
}
