/*
 * Registers a health indicator named ECCConnectorHealth when the ECC connector class is present;
 * its check contacts nothing, so Spring Boot builds the result from the unchanged builder.
 */
package com.adobe.asr.autoconfigure.ecc.health;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component("ECCConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.ecc.ECCConnector")
public class ECCHealthIndicator extends AbstractHealthIndicator {

    @Override
    protected void doHealthCheck(Health.Builder builder) throws Exception {
        // No checks are performed; the status is left unset
    }
}
