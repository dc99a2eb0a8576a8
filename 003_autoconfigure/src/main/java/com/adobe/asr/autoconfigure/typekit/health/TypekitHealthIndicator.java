/*
 * Reports the remote service's health to the actuator by calling the injected connector's
 * health(). The service is UP only when the returned status code equals HTTP 200 and DOWN
 * otherwise. When a response exists, its status code and check URL are always added as details,
 * and each optional field is added only when it is non-null.
 */
package com.adobe.asr.autoconfigure.typekit.health;

import com.adobe.asr.connector.typekit.TypekitConnector;
import com.adobe.asr.connector.typekit.dto.TypekitHealthResponse;

import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.Status;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component("TypekitConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.typekit.TypekitConnector")
public class TypekitHealthIndicator extends AbstractHealthIndicator {

  @Inject
  TypekitConnector typekitConnector;

  @Override
  protected void doHealthCheck(Health.Builder builder) {
    // AbstractHealthIndicator catches any exception thrown here and reports DOWN with the error as
    // a detail.
    TypekitHealthResponse healthResponseDTO = typekitConnector.health();

    // Starting from DOWN means a null response leaves the indicator down with no details.
    builder.status(Status.DOWN);
    if (healthResponseDTO != null) {
      // For example, both 204 and 503 give DOWN, because only exactly 200 counts as up.
      if (healthResponseDTO.getStatusCode() == Response.Status.OK.getStatusCode()) {
        builder.status(Status.UP);
      } else {
        builder.status(Status.DOWN);
      }
      builder.withDetail("httpStatusCode", healthResponseDTO.getStatusCode());
      builder.withDetail("healthCheckUrl", healthResponseDTO.getHealthCheckUrl());

      // Null fields are skipped, so a missing value produces no detail key.
      if (healthResponseDTO.getOk() != null)
        builder.withDetail("ok", healthResponseDTO.getOk());
      if (healthResponseDTO.getGenerated() != null)
        builder.withDetail("generated", healthResponseDTO.getGenerated());
      if (healthResponseDTO.getServer() != null)
        builder.withDetail("server", healthResponseDTO.getServer());
      if (healthResponseDTO.getRevision() != null)
        builder.withDetail("revision", healthResponseDTO.getRevision());
      if (healthResponseDTO.getChecks() != null)
        builder.withDetail("checks", healthResponseDTO.getChecks());
    }

  }

}
