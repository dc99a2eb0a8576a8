/*
 * Maps the Floodgate connector's isInitialized flag to a Spring Boot health status, UP when true
 * and DOWN otherwise, and reports the flag as a detail in both cases.
 */
package com.adobe.asr.autoconfigure.floodgate.health;

import com.adobe.asr.connector.floodgate.FloodgateConnector;

import javax.inject.Inject;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.Status;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component("FloodgateConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.floodgate.FloodgateConnector")
public class FloodgateHealthIndicator extends AbstractHealthIndicator {

  @Inject FloodgateConnector floodgateConnector;

  @Override
  protected void doHealthCheck(Health.Builder builder) {

    // The flag is read once so the status and the detail always agree; if this call throws,
    // AbstractHealthIndicator reports DOWN with the exception.
    boolean isInit = floodgateConnector.isInitialized();
    if (isInit) {
      builder.status(Status.UP);
    } else {
      builder.status(Status.DOWN);
    }
    builder.withDetail("isInitialized", isInit);
  }
}
