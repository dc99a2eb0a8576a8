/*
 * Settings contract for the Floodgate integration, with a getter and setter for each value, so
 * code that injects FloodgateProperties gets whichever implementing component is registered;
 * FloodgateProductionProperties and FloodgateStageProperties both implement it.
 * @ConfigurationProperties names com.adobe.floodgate as the prefix for these settings.
 */
package com.adobe.asr.autoconfigure.floodgate.properties;

import java.util.Set;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(value = "com.adobe.floodgate")
public interface FloodgateProperties {

  String getEnv();

  void setEnv(String env);

  Set<String> getClients();

  void setClients(Set<String> clients);

  String getApiKey();

  void setApiKey(String apiKey);

  String getCallType();

  void setCallType(String callType);

  int getRetryInterval();

  void setRetryInterval(int retryInterval);

  int getRetries();

  void setRetries(int retries);

  public String getImsClientId();

  public void setImsClientId(String imsClientId);

  public String getImsClientSecret();

  public void setImsClientSecret(String imsClientSecret);

  public String getImsClientCode();

  public void setImsClientCode(String imsClientCode);

  public String getServiceTokenCallback();

  public void setServiceTokenCallback(String serviceTokenCallback);

  boolean isEnableAnalytics();

  void setEnableAnalytics(boolean enableAnalytics);
}
