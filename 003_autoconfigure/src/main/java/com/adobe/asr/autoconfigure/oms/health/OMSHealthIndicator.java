/*
 * Reports OMS availability to Spring Boot Actuator by calling the connector's health method on
 * each check. Status is UP only for an HTTP 200 response. The status code and the checked URL are
 * always added as details, and the message is added only when it is present.
 */
package com.adobe.asr.autoconfigure.oms.health;

import com.adobe.asr.connector.oms.OMSConnector;
import com.adobe.asr.connector.oms.dto.OMSHealthResponse;

import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.Status;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component("OMSConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.oms.OMSConnector")
public class OMSHealthIndicator extends AbstractHealthIndicator {
    @Inject
    OMSConnector omsConnector;

    @Override
    protected void doHealthCheck(Health.Builder builder) throws Exception {
        // Any exception thrown here propagates to AbstractHealthIndicator, which reports DOWN
        // together with the error.
        OMSHealthResponse healthResponseDTO = omsConnector.health();
        // Only an exact 200 counts as UP; for example, 204 and 503 both yield DOWN.
        if (healthResponseDTO.getStatusCode() == Response.Status.OK.getStatusCode()) {
            builder.status(Status.UP);
        } else {
            builder.status(Status.DOWN);
        }
        builder.withDetail("httpStatusCode", healthResponseDTO.getStatusCode());
        builder.withDetail("healthCheckUrl", healthResponseDTO.getHealthCheckUrl());
        if (healthResponseDTO.getMessage() != null) {
            builder.withDetail("message", healthResponseDTO.getMessage());
        }
    }
}
