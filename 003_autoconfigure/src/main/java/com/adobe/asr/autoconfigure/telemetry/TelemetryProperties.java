/*
 * Holds the telemetry settings bound under com.adobe.asr.telemetry, plus an environment name and
 * region read from their own keys. Once the bean is set up, init joins these two into one label:
 * name stage and region eu give stage-eu, and unknownEnv-unknownRegion results when neither key is
 * set. The lists of endpoints and metric-name prefixes to filter out have defaults. The project
 * name falls back to the ASR service name.
 */
package com.adobe.asr.autoconfigure.telemetry;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "com.adobe.asr.telemetry")
public class TelemetryProperties {

    private final static String ENVIRONMENT_PROP = "asr.environment.name";
    private final static String REGION_PROP ="asr.environment.region.short";
    /**
     * Default for loggingFrequency; this class only stores the value and makes no decision from
     * it.
     */
    private final static Integer DEFAULT_LOGGING_FREQUENCY = -1;

    @Value("${" + ENVIRONMENT_PROP + ":unknownEnv}")
    private String environmentName;

    @Value("${" + REGION_PROP + ":unknownRegion}")
    private String environmentRegion;

    /**
     * Arrays.asList gives a fixed-size list: elements can be set, but adding or removing throws
     * UnsupportedOperationException unless the setter replaces the list.
     */
    private List<String> filterOutEndpointsList = Arrays.asList("ping", "health", "version", "favicon.ico");
    private List<String> filterOutNamePrefixList = Arrays.asList("gauge.response.", "counter.status.");
    private String environment;

    private String telemetryProjectName;
    private boolean maskPathParameters = true;
    /**
     * Starts empty and growable, unlike the two fixed-size defaults above.
     */
    private List<String> telemetryHeadersBlacklist = new ArrayList<>();
    private Integer loggingFrequency = DEFAULT_LOGGING_FREQUENCY;

    /**
     * Only getTelemetryProjectName reads this field, so that getter throws NullPointerException if
     * no project name is set and injection has not happened.
     */
    @Autowired
    AsrProperties asrProperties;

    @PostConstruct
    public void init(){
        // Computed once; later calls to setEnvironmentName or setEnvironmentRegion do not update
        // environment.
        environment = environmentName + "-" + environmentRegion;
    } 

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getEnvironmentRegion() {
        return environmentRegion;
    }

    public void setEnvironmentRegion(String environmentRegion) {
        this.environmentRegion = environmentRegion;
    }

    public List<String> getFilterOutEndpointsList() {
        return filterOutEndpointsList;
    }

    public void setFilterOutEndpointsList(List<String> filterOutEndpointsList) {
        this.filterOutEndpointsList = filterOutEndpointsList;
    }

    public List<String> getFilterOutNamePrefixList() {
        return filterOutNamePrefixList;
    }

    public void setFilterOutNamePrefixList(List<String> filterOutNamePrefixList) {
        this.filterOutNamePrefixList = filterOutNamePrefixList;
    }

    public String getTelemetryProjectName() {
        // Falls back only on null; an explicitly set empty name is returned as it is.
        return (telemetryProjectName == null ? asrProperties.getServiceName() : telemetryProjectName);
    }

    public void setTelemetryProjectName(String telemetryProjectName) {
        this.telemetryProjectName = telemetryProjectName;
    }

    public List<String> getTelemetryHeadersBlacklist() {
        return telemetryHeadersBlacklist;
    }

    public void setTelemetryHeadersBlacklist(List<String> telemetryHeadersBlacklist) {
        this.telemetryHeadersBlacklist = telemetryHeadersBlacklist;
    }

    public boolean isMaskPathParameters() {
        return maskPathParameters;
    }

    public void setMaskPathParameters(boolean maskPathParameters) {
        this.maskPathParameters = maskPathParameters;
    }

    public Integer getLoggingFrequency() {
        return loggingFrequency;
    }

    public void setLoggingFrequency(Integer loggingFrequency) {
        this.loggingFrequency = loggingFrequency;
    }
}
