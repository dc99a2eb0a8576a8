/*
 * Registers a health indicator named EgConnectorHealth when the Event Gateway connector class is
 * present. It runs no check of its own, so its status does not depend on CSM or Redis being
 * reachable.
 */
package com.adobe.asr.autoconfigure.eg.health;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.Status;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component("EgConnectorHealth")
@ConditionalOnClass(name = "com.adobe.asr.connector.eg.EgConnector")
public class EventGatewayHealthIndicator extends AbstractHealthIndicator {

    @Override
    protected void doHealthCheck(Health.Builder builder) {

        // Always reports UP once the application has loaded
        builder.status(Status.UP);

    }

}
