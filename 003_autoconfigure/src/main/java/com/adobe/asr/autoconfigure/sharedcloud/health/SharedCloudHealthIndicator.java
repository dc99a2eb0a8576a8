/*
 * Reports SharedCloud reachability to the actuator health endpoint. Each check asks the injected
 * connector for its health response and turns the HTTP status into UP or DOWN, adding the status
 * code and the checked root URL as details.
 */
package com.adobe.asr.autoconfigure.sharedcloud.health;

import com.adobe.asr.connector.sharedcloud.SharedCloudConnector;
import com.adobe.asr.connector.sharedcloud.dto.SharedCloudHealthResponse;

import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.Status;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component("SharedCloudConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.sharedcloud.SharedCloudConnector")
public class SharedCloudHealthIndicator extends AbstractHealthIndicator {

    @Inject
    SharedCloudConnector scConnector;

    @Override
    protected void doHealthCheck(Health.Builder builder) {
        // If this call throws, AbstractHealthIndicator catches the exception and reports DOWN
        // instead.
        SharedCloudHealthResponse healthResponseDTO = scConnector.health();
        // Only an exact 200 counts as UP; a 204 or any redirect, for example, is reported DOWN.
        if (healthResponseDTO.getStatusCode() == Response.Status.OK.getStatusCode()) {
            builder.status(Status.UP);
        } else {
            builder.status(Status.DOWN);
        }
        builder.withDetail("httpStatusCode", healthResponseDTO.getStatusCode());
        builder.withDetail("healthCheckUrl", healthResponseDTO.getRootUrl());
    }
}
