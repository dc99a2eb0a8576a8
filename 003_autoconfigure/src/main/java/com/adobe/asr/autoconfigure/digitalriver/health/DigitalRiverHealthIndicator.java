/*
 * Reports Digital River availability to Spring Boot's health endpoint by calling the connector's
 * health method on each check. The result is UP only when the HTTP status is 200 and the reported
 * status reads GREEN in any letter case; every other combination is DOWN. Fields from the response
 * are then copied into the health details.
 */
package com.adobe.asr.autoconfigure.digitalriver.health;

import com.adobe.asr.connector.digitalriver.DigitalRiverConnector;
import com.adobe.asr.connector.digitalriver.dto.DigitalRiverHealthResponse;

import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.Status;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component("DigitalRiverConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.digitalriver.DigitalRiverConnector")
public class DigitalRiverHealthIndicator extends AbstractHealthIndicator
{
	@Inject
	DigitalRiverConnector drConnector;

	@Override
	protected void doHealthCheck(Health.Builder builder)
	{
		// Get the health of Digital River
		DigitalRiverHealthResponse drHealthResponseDTO = this.drConnector.health();

		// Example: code 200 with status "green" gives UP, 200 with "RED" gives DOWN, and 503 gives
		// DOWN whatever the status text says.
		if (drHealthResponseDTO.getStatusCode() == Response.Status.OK.getStatusCode())
		{
			// Check the status returned from DR
			if ("GREEN".equalsIgnoreCase(drHealthResponseDTO.getStatus()))
			{
				builder.status(Status.UP);
			}
			else
			{
				builder.status(Status.DOWN);
			}
		}
		else
		{
			builder.status(Status.DOWN);
		}

		// Optional fields are added only when non-null, so absent values do not show up as null
		// details, while the HTTP code is always recorded.
		if (drHealthResponseDTO.getStatus() != null)
		{
			builder.withDetail("drHealthStatus", drHealthResponseDTO.getStatus());
		}
		builder.withDetail("httpStatusCode", drHealthResponseDTO.getStatusCode());

		if (drHealthResponseDTO.getHealthCheckUrl() != null)
		{
			builder.withDetail("healthCheckUrl", drHealthResponseDTO.getHealthCheckUrl());
		}
		if (drHealthResponseDTO.getEnvironmentEnv() != null)
		{
			builder.withDetail("environment.env", drHealthResponseDTO.getEnvironmentEnv());
		}
		if (drHealthResponseDTO.getEnvironmentEndpoint() != null)
		{
			builder.withDetail("environment.endpoint", drHealthResponseDTO.getEnvironmentEndpoint());
		}
		if (drHealthResponseDTO.getTests() != null)
		{
			builder.withDetail("tests", drHealthResponseDTO.getTests());
		}
	}

}
