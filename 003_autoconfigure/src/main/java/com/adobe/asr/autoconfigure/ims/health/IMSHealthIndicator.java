/*
 * Reports the IMS connector's health to the Spring Boot actuator. It calls the connector's health
 * check and marks the indicator UP only when the returned HTTP status code equals 200, otherwise
 * DOWN. Both the code and the checked URL are always attached as details.
 */
package com.adobe.asr.autoconfigure.ims.health;

import com.adobe.asr.connector.ims.IMSConnector;
import com.adobe.asr.connector.ims.dto.IMSHealthResponse;

import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.Status;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

/**
 * Registered under this bean name and created only when the IMS connector class is on the
 * classpath.
 */
@Component("IMSConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.ims.IMSConnector")
public class IMSHealthIndicator extends AbstractHealthIndicator {

    @Inject
    IMSConnector imsConnector;

    @Override
    protected void doHealthCheck(Health.Builder builder) {
        // If this call throws, AbstractHealthIndicator catches the exception and reports DOWN with
        // the error.
        IMSHealthResponse healthResponseDTO = imsConnector.health();
        // Any other code, for example 503, falls to DOWN.
        if (healthResponseDTO.getStatusCode() == Response.Status.OK.getStatusCode()) {
            builder.status(Status.UP);
        } else {
            builder.status(Status.DOWN);
        }

        builder.withDetail("httpStatusCode", healthResponseDTO.getStatusCode());
        builder.withDetail("healthCheckUrl", healthResponseDTO.getHealthCheckUrl());
    }
}
