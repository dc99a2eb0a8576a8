package com.adobe.asr.connector.core;

import com.adobe.asr.connector.core.exception.ConnectorRuntimeException;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.jaxrs.json.JacksonJaxbJsonProvider;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.spi.ConnectorProvider;
import org.glassfish.jersey.grizzly.connector.GrizzlyConnectorProvider;
import org.glassfish.jersey.logging.LoggingFeature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All the ASR Clients will extend this class to build the HttpClient.
 * Having the rest client builder logic here will bridge the gap of custom configuration up and down the stream
 */
public abstract class AbstractAsrConnector {

    protected static final Logger logger = LoggerFactory.getLogger(AbstractAsrConnector.class);

    public static final String LOG_SERVER_REQUEST_RESPONSE = "logServerRequestResponse";
    public static final String LOG_SERVER_REQUEST_RESPONSE_BODY = "logServerRequestResponseBody";
    public static final String ALTERNATE_CLIENT_TRANSPORT_PROVIDER = "clientTransportProvider";
    public static final String CUSTOM_JACKSON_PROVIDER = "customJacksonProvider";

    /**
     * Default read and connect timeouts applied to every client.
     */
    protected static final Integer DEFAULT_JERSEY_READ_TIMEOUT_IN_MILLISECONDS = 60 * 1000;
    protected static final Integer DEFAULT_JERSEY_CONNECT_TIMEOUT_IN_MILLISECONDS = 60 * 1000;
    private static final String LOGGING_FEATURE_COMMON_PREFIX = "jersey.config.client.logging";

    protected Map<String, Object> configProperties;
    protected boolean enableResiliency;

    protected AsrResilientHttpRequester resilientHttpRequester;

    /**
     * Constructor to use the connector with all defaults
     */
    public AbstractAsrConnector() {
        this(null, false);
    }

    /**
     * Constructor for configuring it with instance level want to set some configuration as property.
     *
     * @param configProperties
     *            -A map of config properties to pass to underlying http client connector., e.g. feature flags to
     *            enable/disable jersey data logging, use traditional HttpURLConnection vs grizzly or simple apache http
     *            client.
     */
    public AbstractAsrConnector(Map<String, Object> configProperties) {
        this(configProperties, false);
    }

    /**
     * Constructor for configuring it with instance level want to set some configuration as property.
     *
     * @param configProperties
     *            -A map of config properties to pass to underlying http client connector., e.g. feature flags to
     *            enable/disable jersey data logging, use traditional HttpURLConnection vs grizzly or simple apache http
     *            client.
     * @param enableResiliency
     *            -whether requests are executed through the resilient http requester
     */
    public AbstractAsrConnector(Map<String, Object> configProperties, boolean enableResiliency) {
        this.configProperties = configProperties;
        this.enableResiliency = enableResiliency;
    }

    /**
     * Default Jersey client with bare minimum configuration like default settings, Jackson JSON provider, and logging
     * filter
     */
    protected Client getHttpClient() {
        return getHttpClient((Map<String, Object>) null);
    }

    protected Client getHttpClient(Map<String, Object> clientConfigProperties, AsrCommandOptions options) {
        return getNioHttpClient(clientConfigProperties);
    }

    /**
     * Builds a Jersey client from the consolidated configuration:
     * 1. ASR default settings
     * 2. Properties set by default with the option to override via custom config
     * 3. Any additional custom config e.g. Jackson mixins, alternate transport provider
     * <p>
     * Instance level configuration is merged with the passed in configuration, the latter overriding the former
     * <p>
     * Finally, all properties that are not consumed here are passed as normal properties to the Jersey Client
     */
    protected Client getHttpClient(Map<String, Object> clientConfigProperties) {
        // Consolidate instance config properties. Any client passed in config properties will override instance level
        // client
        Map<String, Object> consolidateConfigProperties = buildConsolidatedPropertiesMap(clientConfigProperties);

        // The Jackson provider is built first because it may consume CUSTOM_JACKSON_PROVIDER from
        // the map; anything still left in the map later becomes a plain client property.
        ClientConfig clientConfig = new ClientConfig(buildJacksonProvider(consolidateConfigProperties));
        // Disable Jersey auto discovery of features
        clientConfig.property("jersey.config.client.disableAutoDiscovery", true);
        // Consumes ALTERNATE_CLIENT_TRANSPORT_PROVIDER; when it is absent or of the wrong type,
        // Jersey's default connector stays in place.
        addAlternateClientTransportProvider(clientConfig, consolidateConfigProperties);

        // Must run before the leftover properties are copied, because with logging off it strips
        // every "jersey.config.client.logging" key so that none of them reaches the client.
        populateLoggingOptions(clientConfig, consolidateConfigProperties);

        // Timeouts are set before the leftover properties are copied, so a caller's
        // "jersey.config.client.readTimeout" or "connectTimeout" in the map replaces these
        // defaults.
        populateTimeOutDefaults(clientConfig);

        // Setup any other custom properties that might have not been consumed
        consolidateConfigProperties.forEach(clientConfig::property);

        // Subclasses that override the ClientConfig variant still receive the fully consolidated
        // configuration.
        return getHttpClient(clientConfig);
    }

    private ClientConfig addAlternateClientTransportProvider(ClientConfig clientConfig,
                                                             Map<String, Object> consolidateConfigProperties) {
        ConnectorProvider connectorProvider = retrieveConfigValue(ALTERNATE_CLIENT_TRANSPORT_PROVIDER,
                ConnectorProvider.class, consolidateConfigProperties);
        if (connectorProvider != null) {
            clientConfig.connectorProvider(connectorProvider);
        }

        return clientConfig;
    }

    private ClientConfig populateTimeOutDefaults(ClientConfig clientConfig) {
        // Setup default timeouts
        clientConfig.property("jersey.config.client.readTimeout", DEFAULT_JERSEY_READ_TIMEOUT_IN_MILLISECONDS);
        clientConfig.property("jersey.config.client.connectTimeout", DEFAULT_JERSEY_CONNECT_TIMEOUT_IN_MILLISECONDS);
        return clientConfig;
    }

    /**
     * Request/response logging is on by default; only an explicit Boolean false turns it off, and
     * a non-Boolean value falls back to true.
     */
    private ClientConfig populateLoggingOptions(ClientConfig clientConfig,
                                                Map<String, Object> consolidatedConfigProperties) {
        // Setup logging
        final boolean logServerRequestResponse = getValueOrDefault(
                retrieveConfigValue(LOG_SERVER_REQUEST_RESPONSE, Boolean.class, consolidatedConfigProperties), true);

        if (logServerRequestResponse) {
            // Bodies are logged only when asked for: true gives PAYLOAD_ANY, false or absent gives
            // HEADERS_ONLY.
            final boolean logServerRequestResponseBody = getValueOrDefault(
                    retrieveConfigValue(LOG_SERVER_REQUEST_RESPONSE_BODY, Boolean.class, consolidatedConfigProperties),
                    false);
            // Verbosity level
            clientConfig.property("jersey.config.client.logging.verbosity",
                    logServerRequestResponseBody ? LoggingFeature.Verbosity.PAYLOAD_ANY
                            : LoggingFeature.Verbosity.HEADERS_ONLY);
            clientConfig.property("jersey.config.client.logging.logger.level", Level.INFO.getName());
            // Log records go under the concrete subclass name, so each connector can be filtered
            // separately.
            clientConfig.property("jersey.config.client.logging.logger.name", getClass().getName());
        } else {
            // Remove any logging config
            consolidatedConfigProperties.entrySet()
                    .removeIf(entry -> (entry.getKey().startsWith(LOGGING_FEATURE_COMMON_PREFIX)));
        }
        return clientConfig;

    }

    /**
     * If the user wants to use any custom provider, that will be honored
     * Else the {@link AbstractAsrConnector#getMixIns()} from the underlying classes are used
     * to create the jackson provider.
     */
    private JacksonJsonProvider buildJacksonProvider(Map<String, Object> consolidateConfigProperties) {
        JacksonJsonProvider jacksonJsonProvider = retrieveConfigValue(CUSTOM_JACKSON_PROVIDER, JacksonJsonProvider.class,
                consolidateConfigProperties);
        if (jacksonJsonProvider != null) {
            return jacksonJsonProvider;
        }

        // Create an explicit jaxb provider that wraps single values into arrays and ignores unknown properties
        jacksonJsonProvider = new JacksonJaxbJsonProvider()
                .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // Add any configured property mixins
        Map<Class, Class> mixIns = getMixIns();
        // Without mixins the provider keeps its own mapper; with them a fresh ObjectMapper with the
        // same features replaces it.
        if (mixIns != null && mixIns.size() > 0) {
            ObjectMapper objectMapper = new ObjectMapper()
                    .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mixIns.forEach(objectMapper::addMixIn);
            jacksonJsonProvider.setMapper(objectMapper);
        }
        return jacksonJsonProvider;
    }

    /**
     * Retrieve a config value and remove it from the map. Logs a warning and returns null if the type is not
     * assignment compatible
     */
    private <T> T retrieveConfigValue(String key, Class<T> type,
                                      Map<String, Object> consolidateConfigProperties) {

        Object value = null;
        if (consolidateConfigProperties != null) {
            value = consolidateConfigProperties.get(key);
            // Only a value of a matching type is removed, so a value of the wrong type stays in
            // the map and is later passed to Jersey as a raw property.
            if (value != null && type.isAssignableFrom(value.getClass())) {

                // Remove this config property because we don't want the underlying client to have to handle this
                // property
                consolidateConfigProperties.remove(key);
                return (T) value;
            } else if (value != null) {
                logger.warn("{} is of type [{}] Expected type [{}]. Falling back on default", value,
                        value.getClass().getName(), type);
            }
        }
        // Null means absent, null-valued or of the wrong type alike; callers treat all three as
        // "use the default".
        return null;

    }

    /**
     * Build a consolidated map of config properties from instance level and clientConfig
     */
    private Map<String, Object> buildConsolidatedPropertiesMap(Map<String, Object> clientConfigProperties) {

        // Add instance level configuration
        Map<String, Object> consolidateMap = configProperties == null ? new HashMap<>() : new HashMap<>(
                configProperties);

        // Nothing more to consolidate
        if (clientConfigProperties == null) {
            // Always returns a new mutable copy, because later steps remove keys from it and the
            // instance map must stay untouched.
            return consolidateMap;
        }

        clientConfigProperties.forEach((key, value) -> {
            // Per-call values win over instance values; the warning marks the override, but the
            // put happens anyway.
            if (configProperties != null && configProperties.containsKey(key)) {
                logger.warn("{} is also available in instance level config. The config should be set once", key);
            }
            consolidateMap.put(key, value);
        });

        return consolidateMap;
    }

    /**
     * Does a null check on the value and return either of the input.
     */
    private <T> T getValueOrDefault(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     *
     * You may provide your custom jersey client configuration directly by overriding this method to provide sub
     * classes full flexibility.
     */
    protected Client getHttpClient(ClientConfig clientConfig) {
        Client client = ClientBuilder.newClient(clientConfig);
        client.register(new AsrClientRequestFilter());
        // The verbosity property is set only when logging is enabled, so LoggingFeature is
        // registered only in that case.
        if (clientConfig.getProperty("jersey.config.client.logging.verbosity") instanceof LoggingFeature.Verbosity) {
            // Only if the client properties have been populated for logging, we will register the logging feature
            client.register(LoggingFeature.class);
        }
        return client;
    }

    /**
     * This hook is used to set a custom mixins
     */
    protected Map<Class, Class> getMixIns() {
        // By default return no mixins
        return null;
    }

    /****************** ASR Related Method *************************************************/

    protected Client getNioHttpClient(Map<String, Object> clientConfigProperties) {
        if (clientConfigProperties == null) {
            clientConfigProperties = new HashMap<>();
        }
        // Use the Grizzly NIO based client when no other client is provided
        if (!clientConfigProperties.containsKey(ALTERNATE_CLIENT_TRANSPORT_PROVIDER)) {
            // The caller's map is changed in place when one is passed; a caller-supplied provider,
            // even null, is left alone.
            clientConfigProperties.put(ALTERNATE_CLIENT_TRANSPORT_PROVIDER, new GrizzlyConnectorProvider());
        }
        return getHttpClient(clientConfigProperties);
    }

    protected Response executeRequest(AsrHttpRequest asrHttpRequest, AsrResilientHttpRequester resilientRequester) {
        // Checked before the resilient branch, whose switch would otherwise fail with a
        // NullPointerException on a null method.
        if (asrHttpRequest.getMethod() == null) {
            throw new ConnectorRuntimeException("Need HTTP method in AsrHttpRequest for executing the request ");
        }
        if (enableResiliency) {
            return executeSyncWithResiliency(asrHttpRequest, resilientRequester);
        } else {
            return executeRequestWithOutResiliency(asrHttpRequest);
        }
    }

    protected Response executeRequest(AsrHttpRequest asrHttpRequest) {
        return executeRequest(asrHttpRequest, this.resilientHttpRequester);
    }

    private Response executeSyncWithResiliency(AsrHttpRequest asrHttpRequest, AsrResilientHttpRequester httpRequester) {
        // Resiliency is fixed per instance, and neither the argument nor the field is ever set
        // here, so subclasses must supply a requester.
        if (httpRequester == null) {
            throw new ConnectorRuntimeException(
                    "The resilient http requester has not been setup. The request cannot be executed resiliently");
        }
        Response response = null;
        switch (asrHttpRequest.getMethod()) {
        case POST:
            response = httpRequester.post(asrHttpRequest);
            break;
        case PUT:
            response = httpRequester.put(asrHttpRequest);
            break;
        case DELETE:
            response = httpRequester.delete(asrHttpRequest);
            break;
        case HEAD:
            response = httpRequester.head(asrHttpRequest);
            break;
        // Only GET reaches this branch, since a null method is rejected by the caller.
        default:
            // Default to GET
            response = httpRequester.get(asrHttpRequest);
            break;
        }
        return response;
    }

    private Response executeRequestWithOutResiliency(AsrHttpRequest asrHttpRequest) {
        Invocation.Builder invoker = asrHttpRequest.build();
        Response response = null;
        switch (asrHttpRequest.getMethod()) {
        case POST:
            response = invoker.post(asrHttpRequest.getEntity());
            break;
        case PUT:
            response = invoker.put(asrHttpRequest.getEntity());
            break;
        case DELETE:
            // A DELETE with an entity goes through the generic method call
            if (asrHttpRequest.getEntity() == null) {
                response = invoker.delete();
            } else {
                response = invoker.method(AsrHttpRequest.HttpMethod.DELETE.name(), asrHttpRequest.getEntity());
            }
            break;
        case HEAD:
            response = invoker.head();
            break;
        default:
            // Default to GET
            response = invoker.get();
            break;
        }
        return response;
    }
}
