/*
 * Reports JEM health to the Spring Boot actuator. It is UP only when the health call returns HTTP
 * 200 and the body status reads GREEN in any letter case, and DOWN in every other case. The HTTP
 * code is always added as a detail, while the status, URL, environment values and tests are added
 * only when they are non-null.
 */
package com.adobe.asr.autoconfigure.jem.health;

import com.adobe.asr.connector.jem.JEMConnector;
import com.adobe.asr.connector.jem.dto.JEMHealthResponse;

import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.Status;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component("JEMConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.jem.JEMConnector")
public class JEMHealthIndicator extends AbstractHealthIndicator {

    /**
     * Filled by injection and used on every health check.
     */
    @Inject
    JEMConnector jemConnector;

    @Override
    protected void doHealthCheck(Health.Builder builder) {
        JEMHealthResponse jemHealthResponseDTO = jemConnector.health();
        if (jemHealthResponseDTO.getStatusCode() == Response.Status.OK.getStatusCode()) {
            // For example, 200 with "green" gives UP, while 200 with "YELLOW" or a null status
            // gives DOWN, since equalsIgnoreCase returns false for null.
            if ("GREEN".equalsIgnoreCase(jemHealthResponseDTO.getStatus())) {
                builder.status(Status.UP);
            } else {
                builder.status(Status.DOWN);
            }
        } else {
            // Any non-200 code is DOWN whatever the body status says.
            builder.status(Status.DOWN);
        }
        // Null fields are omitted so that the details show only values the response actually
        // carried.
        if (jemHealthResponseDTO.getStatus() != null) {
            builder.withDetail("jemHealthStatus", jemHealthResponseDTO.getStatus());
        }

        // Added unconditionally, so a DOWN caused by the HTTP code always shows which code it was.
        builder.withDetail("httpStatusCode", jemHealthResponseDTO.getStatusCode());

        if (jemHealthResponseDTO.getHealthCheckUrl() != null) {
            builder.withDetail("healthCheckUrl", jemHealthResponseDTO.getHealthCheckUrl());
        }
        if (jemHealthResponseDTO.getEnvironmentEnv() != null) {
            builder.withDetail("environment.env", jemHealthResponseDTO.getEnvironmentEnv());
        }
        if (jemHealthResponseDTO.getEnvironmentEndpoint() != null) {
            builder.withDetail("environment.endpoint", jemHealthResponseDTO.getEnvironmentEndpoint());
        }
        // The tests value is passed through as returned, with no inspection of its contents.
        if (jemHealthResponseDTO.getTests() != null) {
            builder.withDetail("tests", jemHealthResponseDTO.getTests());
        }
    }
}
