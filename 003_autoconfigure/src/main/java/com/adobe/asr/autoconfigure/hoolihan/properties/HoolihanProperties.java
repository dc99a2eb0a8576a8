/*
 * Read-only view HoolihanAutoConfiguration uses for the connector's base URL and resiliency flag.
 */
package com.adobe.asr.autoconfigure.hoolihan.properties;

import java.net.URL;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(value = "com.adobe.hoolihan")
public interface HoolihanProperties {

    URL getUrl();

    boolean isResiliencyEnabled();
}
