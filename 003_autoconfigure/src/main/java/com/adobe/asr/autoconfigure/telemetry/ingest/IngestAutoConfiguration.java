/*
 * Registers a telemetry listener that sends events from the telemetry registry to an ingest
 * service through a connector. The bean method first builds an IngestConfiguration from the
 * ingest, ASR and telemetry settings. It wraps that configuration in a connector, then gives the
 * connector and the reporting options to the reporter builder. Which IngestProperties bean is
 * injected depends on the active profile, so the URL, timeouts and ingest type differ per
 * environment. The bean is skipped when the ingest enable property is false or the reporter class
 * is absent.
 */
package com.adobe.asr.autoconfigure.telemetry.ingest;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.telemetry.TelemetryConfiguration;
import com.adobe.asr.autoconfigure.telemetry.TelemetryProperties;
import com.adobe.asr.autoconfigure.telemetry.ingest.properties.IngestProperties;
import com.adobe.asr.telemetry.TelemetryListener;
import com.adobe.asr.telemetry.TelemetryRegistry;
import com.adobe.asr.telemetry.ingest.IngestTelemetryReporter;
import com.adobe.asr.telemetry.ingest.connector.IngestConnector;
import com.adobe.asr.telemetry.ingest.connector.dto.IngestConfiguration;
import com.adobe.asr.telemetry.ingest.connector.impl.IngestConnectorImpl;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@AutoConfigureAfter(TelemetryConfiguration.class)
@ConditionalOnClass(name = "com.adobe.asr.telemetry.ingest.IngestTelemetryReporter")
public class IngestAutoConfiguration {

    private static final Logger logger = LoggerFactory.getLogger(IngestAutoConfiguration.class);

    @Bean
    @ConditionalOnProperty(name = "com.adobe.asr.telemetry.ingest.enable", matchIfMissing = true)
    public TelemetryListener createIngestTelemetryReporter(TelemetryRegistry telemetryRegistry,
                                                           TelemetryProperties telemetryProperties,
                                                           IngestProperties ingestProperties,
                                                           AsrProperties asrProperties) {
        logger.debug("ASR Ingest telemetry extension is enabled");
        // The service URL and client id are passed as separate arguments. buildIngestConfiguration
        // reads the URL only from its first argument, not from ingestProperties.
        IngestConnector ingestConnector = new IngestConnectorImpl(buildIngestConfiguration(ingestProperties.getUrl(),
                asrProperties.getServiceClientId(), ingestProperties, asrProperties, telemetryProperties.getLoggingFrequency()));

        return IngestTelemetryReporter.forRegistry(telemetryRegistry)
                .forIngestConnector(ingestConnector)
                .build(telemetryProperties.getTelemetryProjectName(),
                        telemetryProperties.getEnvironment(),
                        IngestProperties.DEFAULT_INGEST_TYPE,
                        ingestProperties.getCustomIngestType(),
                        telemetryProperties.getFilterOutEndpointsList(),
                        telemetryProperties.getFilterOutNamePrefixList(),
                        asrProperties.getLoggingMaskPattern(),
                        asrProperties.getExtendedLoggingMaskPattern(),
                        telemetryProperties.getTelemetryHeadersBlacklist().size() != 0 ?
                        telemetryProperties.getTelemetryHeadersBlacklist() :
                                asrProperties.getLoggingHeadersBlacklist(),
                        ingestProperties.isBatchEnabled());
    }

    /**
     * Copies the settings into an IngestConfiguration through chained setters and returns the
     * result of the chain for the connector constructor.
     */
    private IngestConfiguration buildIngestConfiguration(final String serviceUrl,
                                                         final String serviceClientId,
                                                         final IngestProperties ingestProperties,
                                                         final AsrProperties asrProperties,
                                                         final Integer loggingFrequency) {
        // Only the two server request/response logging flags are placed in the client
        // configuration map, under these exact keys.
        Map<String, Object> configProperties = new HashMap<>();
        configProperties.put("logServerRequestResponse", asrProperties.isLogServerRequestResponse());
        configProperties.put("logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());

        // Values are passed through unchanged. numOfRetries and maxNumberOfSemaphores have no
        // defaults, so they reach the connector as null unless configured.
        return new IngestConfiguration()
                .setServiceRootUrl(serviceUrl)
                .setServiceClientId(serviceClientId)
                .setJerseyClientConfigurations(configProperties)
                .setConnectionTimeOut(ingestProperties.getConnectTimeoutInMilliseconds())
                .setReadTimeOut(ingestProperties.getReadTimeoutInMilliseconds())
                .setBatchEnabled(ingestProperties.isBatchEnabled())
                .setBatchIntervalInMillis(ingestProperties.getBatchIntervalInMilliseconds())
                .setBatchSize(ingestProperties.getBatchSize())
                .setEventsBufferSize(ingestProperties.getEventsBufferSize())
                .setMaxNumberOfSemaphores(ingestProperties.getMaxNumberOfSemaphores())
                .setMaxNumberOfThreads(ingestProperties.getMaxNumberOfThreads())
                .setNumOfRetries(ingestProperties.getNumOfRetries())
                .setLoggingMaskPattern(asrProperties.getLoggingMaskPattern())
                .setExtendedLoggingMaskPattern(asrProperties.getExtendedLoggingMaskPattern())
                .setLoggingFrequency(loggingFrequency);
    }
}
