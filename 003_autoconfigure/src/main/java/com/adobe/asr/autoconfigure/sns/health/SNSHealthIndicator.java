/*
 * Reports SNS reachability to the actuator health endpoint. Each check calls the injected
 * connector's health method, maps an HTTP 200 to UP and anything else to DOWN, and adds the status
 * code and health-check URL as details.
 */
package com.adobe.asr.autoconfigure.sns.health;

import com.adobe.asr.connector.sns.SNSConnector;
import com.adobe.asr.connector.sns.dto.SNSHealthResponse;

import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.Status;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component("SNSConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.sns.SNSConnector")
public class SNSHealthIndicator extends AbstractHealthIndicator {

    @Inject
    SNSConnector snsConnector;

    @Override
    protected void doHealthCheck(Health.Builder builder) {
        SNSHealthResponse healthResponseDTO = snsConnector.health();
        // A 503 from SNS, for instance, yields DOWN with httpStatusCode 503 in the details.
        if (healthResponseDTO.getStatusCode() == Response.Status.OK.getStatusCode()) {
            builder.status(Status.UP);
        } else {
            builder.status(Status.DOWN);
        }
        builder.withDetail("httpStatusCode", healthResponseDTO.getStatusCode());
        // Unlike the SharedCloud indicator, the URL detail here comes from getHealthCheckUrl
        // rather than a root URL.
        builder.withDetail("healthCheckUrl", healthResponseDTO.getHealthCheckUrl());
    }
}
