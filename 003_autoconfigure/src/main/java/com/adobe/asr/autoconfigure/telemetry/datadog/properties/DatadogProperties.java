/*
 * Holds the Datadog agent settings bound from the datadog telemetry property prefix, which
 * DatadogAutoConfiguration hands to the reporter.
 */
package com.adobe.asr.autoconfigure.telemetry.datadog.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties("com.adobe.asr.telemetry.datadog")
public class DatadogProperties {

    /**
     * Unless configuration overrides them, the defaults target an agent on localhost at port 8125.
     */
    private String agentHost = "localhost";
    private int agentPort = 8125;
    /**
     * Namespace stays null by default, so the auto-configuration falls back to the telemetry
     * project name. Host tags also have no default and are passed on as they are.
     */
    private String namespace;
    private String hostTags;

    public DatadogProperties() {
    }

    /**
     * Sets only host and port, leaving namespace and host tags null.
     */
    public DatadogProperties(String agentHost, int agentPort) {
        this.agentHost = agentHost;
        this.agentPort = agentPort;
    }

    public String getAgentHost() {
        return agentHost;
    }

    public void setAgentHost(String agentHost) {
        this.agentHost = agentHost;
    }

    public int getAgentPort() {
        return agentPort;
    }

    public void setAgentPort(int agentPort) {
        this.agentPort = agentPort;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getHostTags() {
        return hostTags;
    }

    public void setHostTags(String hostTags) {
        this.hostTags = hostTags;
    }
}
