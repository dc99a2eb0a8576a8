/*
 * Registers a health indicator under the bean name HoolihanConnectorHealth when the Hoolihan
 * connector class is present.
 */
package com.adobe.asr.autoconfigure.hoolihan.health;

import com.adobe.asr.connector.hoolihan.HoolihanConnector;

import javax.inject.Inject;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component("HoolihanConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.hoolihan.HoolihanConnector")
public class HoolihanHealthIndicator extends AbstractHealthIndicator {
  @Inject HoolihanConnector hoolihanConnector;

  /**
   * Health.Builder starts at UNKNOWN, so this indicator always reports UNKNOWN with no details.
   */
  @Override
  protected void doHealthCheck(Health.Builder builder) {
    // No check is performed; the builder's status is left unchanged.
  }
}
