/*
 * Reports Tacos availability to the actuator health endpoint under the bean name
 * TacosConnectorHealth. Each check asks the connector for a health response and identifies the
 * caller by the service client id from the ASR properties. The returned HTTP status becomes UP
 * only when it equals 200. The status code and the checked URL are added as details either way.
 */
package com.adobe.asr.autoconfigure.tacos.health;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.connector.tacos.TacosConnector;
import com.adobe.asr.connector.tacos.dto.TacosHealthResponse;

import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.Status;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

/**
 * Health check indicator for Tacos Connector.
 * Calls the Tacos health check to report whether Tacos is up or down.
 */
@Component(value = "TacosConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.tacos.TacosConnector")
public class TacosHealthIndicator extends AbstractHealthIndicator {

  private final TacosConnector tacosConnector;
  private final AsrProperties asrProperties;

  @Autowired
  public TacosHealthIndicator(TacosConnector tacosConnector, AsrProperties properties){
    this.tacosConnector = tacosConnector;
    this.asrProperties = properties;
  }

  @Override
  protected void doHealthCheck(Health.Builder builder) {
    TacosHealthResponse healthResponseDTO = tacosConnector.health(asrProperties.getServiceClientId());

    // Any other code yields DOWN, including other 2xx codes such as 204.
    if (healthResponseDTO.getStatusCode() == Response.Status.OK.getStatusCode()) {
      builder.status(Status.UP);
    } else {
      builder.status(Status.DOWN);
    }

    builder.withDetail("httpStatusCode", healthResponseDTO.getStatusCode());
    builder.withDetail("healthCheckUrl", healthResponseDTO.getHealthCheckUrl());
  }
}
