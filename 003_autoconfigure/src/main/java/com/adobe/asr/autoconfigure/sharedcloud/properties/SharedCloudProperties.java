/*
 * Defines the read-only SharedCloud settings the connector bean is built from, implemented by the
 * stage and production property classes.
 */
package com.adobe.asr.autoconfigure.sharedcloud.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("com.adobe.sc")
public interface SharedCloudProperties {

    String getUrl();

    long getPollIntervalInMs();

    long getPollDurationInMs();

    int getThreadPoolSize();

}
