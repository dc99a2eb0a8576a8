/*
 * Registers a telemetry listener that reports metrics from the shared telemetry registry to a
 * Datadog agent. It combines the general telemetry settings with the Datadog-specific ones. Spring
 * processes it after TelemetryConfiguration, and only when the Datadog reporter class is on the
 * classpath. The bean is skipped only when the enable property is set to false.
 */
package com.adobe.asr.autoconfigure.telemetry.datadog;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.telemetry.TelemetryConfiguration;
import com.adobe.asr.autoconfigure.telemetry.TelemetryProperties;
import com.adobe.asr.autoconfigure.telemetry.datadog.properties.DatadogProperties;
import com.adobe.asr.telemetry.TelemetryListener;
import com.adobe.asr.telemetry.TelemetryRegistry;
import com.adobe.asr.telemetry.datadog.DatadogTelemetryReporter;

import java.net.SocketException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The class check uses a name string, so the reporter class is not loaded when it is absent from
 * the classpath.
 */
@Configuration
@AutoConfigureAfter(TelemetryConfiguration.class)
@ConditionalOnClass(name = "com.adobe.asr.telemetry.datadog.DatadogTelemetryReporter")
public class DatadogAutoConfiguration {

    private static final Logger logger = LoggerFactory.getLogger(DatadogAutoConfiguration.class);

    @Bean
    @ConditionalOnProperty(name = "com.adobe.asr.telemetry.datadog.enable", matchIfMissing = true)
    public TelemetryListener createDatadogTelemetryReporter(TelemetryRegistry telemetryRegistry,
                                                            TelemetryProperties telemetryProperties,
                                                            DatadogProperties telemetryDatadogProperties,
                                                            AsrProperties asrProperties) throws SocketException {
        logger.debug("ASR DataDog telemetry is enabled, telemetry project name: {}", telemetryProperties.getTelemetryProjectName());
        // A configured Datadog namespace wins, and the telemetry project name is used only when it
        // is null. For example, with no namespace and project name "orders", metrics use "orders".
        // An empty string is not null, so it is kept as the namespace.
        String namespace = (telemetryDatadogProperties.getNamespace() != null) ? telemetryDatadogProperties.getNamespace() : telemetryProperties.getTelemetryProjectName();
        // The build arguments are positional, so their order must match the reporter's build
        // signature. Host, port and tags come from DatadogProperties, while filters, environment
        // and logging frequency come from TelemetryProperties.
        return DatadogTelemetryReporter.forRegistry(telemetryRegistry)
                .build(telemetryProperties.getFilterOutEndpointsList(),
                        telemetryProperties.getFilterOutNamePrefixList(),
                        telemetryDatadogProperties.getAgentHost(),
                        telemetryDatadogProperties.getAgentPort(),
                        telemetryDatadogProperties.getHostTags(),
                        namespace,
                        telemetryProperties.getEnvironmentName(),
                        telemetryProperties.getEnvironmentRegion(),
                        telemetryProperties.getLoggingFrequency()
                );
    }
}
