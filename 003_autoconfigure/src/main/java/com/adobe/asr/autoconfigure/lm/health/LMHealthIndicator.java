/*
 * Reports LM service health by calling the connector, and only the status code of the ract health
 * check decides the result.
 */
package com.adobe.asr.autoconfigure.lm.health;

import com.adobe.asr.connector.lm.LMConnector;
import com.adobe.asr.connector.lm.dto.LMHealthResponse;
import com.adobe.asr.connector.lm.dto.RactHealth;

import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.Status;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component("LMConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.lm.LMConnector")
public class LMHealthIndicator extends AbstractHealthIndicator {

	@Inject
	LMConnector lmConnector;

	@Override
	protected void doHealthCheck(Health.Builder builder) {
		LMHealthResponse healthResponseDTO = lmConnector.health();
		// Starts as DOWN so that a response with no ract health stays DOWN and gets no detail.
		builder.status(Status.DOWN);

		RactHealth ractHealth = healthResponseDTO.getRactHealth();
		if (ractHealth != null) {
			// Only 200 counts as UP; a 503, for example, keeps DOWN, and the ract health object is
			// still attached as a detail.
			if (ractHealth.getStatusCode() == Response.Status.OK.getStatusCode()) {
				builder.status(Status.UP);
			} else {
				builder.status(Status.DOWN);
			}
			builder.withDetail("ractHealth", ractHealth);
		}
	}
}
