package com.adobe.asr.autoconfigure.sns.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Interface for SNS Properties that needs to be implemented to provide configuration values for SNS Connector.
 * Libraries can override these properties to provide concrete values.
 */
@ConfigurationProperties("com.adobe.sns")
public interface SNSProperties {

  /**
   * Base service address; each profile-specific implementation supplies its own default.
   */
  String getUrl();

  String getApiKey();

  String getImsClientId();

  int getConnectionTimeout();

  int getMaxBatchSizeForIssueSn();

  int getMaxThreadPoolSizeForIssueSn();
}
