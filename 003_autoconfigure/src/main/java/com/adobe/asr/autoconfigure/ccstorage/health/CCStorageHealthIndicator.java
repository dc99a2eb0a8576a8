/*
 * Reports cloud storage health to Spring Boot Actuator by calling the injected connector's health
 * check and mapping its HTTP status code to UP or DOWN, with the response fields attached as
 * details.
 */
package com.adobe.asr.autoconfigure.ccstorage.health;

import com.adobe.asr.connector.ccstorage.CCStorageConnector;
import com.adobe.asr.connector.ccstorage.dto.CCStorageHealthResponse;

import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.Status;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component("CCStorageConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.ccstorage.CCStorageConnector")
public class CCStorageHealthIndicator extends AbstractHealthIndicator {

	@Inject
	CCStorageConnector ccstorageConnector;

	protected void doHealthCheck(Health.Builder builder) {
		
		CCStorageHealthResponse healthResponseDTO = ccstorageConnector.health();
		// DOWN is set first, so a null response ends as DOWN with no details; an exception thrown
		// by health() is turned into DOWN by AbstractHealthIndicator.
		builder.status(Status.DOWN);
		if (healthResponseDTO != null) {
			
			// Only an exact 200 counts as UP; for example 204 or 503 gives DOWN.
			if (healthResponseDTO.getStatusCode() == Response.Status.OK.getStatusCode()){
				builder.status(Status.UP);
			} else {
				builder.status(Status.DOWN);
			}
			
			builder.withDetail("httpStatusCode", healthResponseDTO.getStatusCode());
			builder.withDetail("healthCheckUrl", healthResponseDTO.getHealthCheckUrl());
		
			// Optional fields are attached only when present.
			if (healthResponseDTO.getTests() != null) {
				builder.withDetail("tests", healthResponseDTO.getTests());
			}
			
			if (healthResponseDTO.getStatus() != null) {
				builder.withDetail("status", healthResponseDTO.getStatus());
			}
			
			if (healthResponseDTO.getEnvironmentEnv() != null) {
				builder.withDetail("environmentEnv", healthResponseDTO.getEnvironmentEnv());
			}
		}
	}

}
