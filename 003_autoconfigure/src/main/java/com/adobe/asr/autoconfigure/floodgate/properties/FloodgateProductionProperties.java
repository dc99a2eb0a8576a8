/*
 * Mutable holder for the Floodgate client settings exposed through FloodgateProperties:
 * environment, client set, API key, call type, retry count and interval, IMS client credentials, a
 * service token callback and an analytics switch. It carries the production and pre-production
 * profile annotations, while FloodgateStageProperties carries a different set and otherwise
 * differs only in its env default. Every field except env starts at its Java default (null for
 * references, 0 for the retry numbers, false for enableAnalytics) until a setter runs.
 */
package com.adobe.asr.autoconfigure.floodgate.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import java.util.Set;

import org.springframework.stereotype.Component;

@ProductionProfile
@PreProductionProfile
@Component
public class FloodgateProductionProperties implements FloodgateProperties {
  /**
   * Starts as PRD and stays so unless setEnv replaces it; the stage variant starts as STG.
   */
  private String env = "PRD";
  private Set<String> clients;
  private String apiKey;
  private String callType;
  private int retryInterval;
  private int retries;
  private String imsClientId;
  private String imsClientSecret;
  private String imsClientCode;
  private String serviceTokenCallback;

  public String getImsClientId() {
    return imsClientId;
  }

  public void setImsClientId(String imsClientId) {
    this.imsClientId = imsClientId;
  }

  public String getImsClientSecret() {
    return imsClientSecret;
  }

  public void setImsClientSecret(String imsClientSecret) {
    this.imsClientSecret = imsClientSecret;
  }

  public String getImsClientCode() {
    return imsClientCode;
  }

  public void setImsClientCode(String imsClientCode) {
    this.imsClientCode = imsClientCode;
  }

  public String getServiceTokenCallback() {
    return serviceTokenCallback;
  }

  public void setServiceTokenCallback(String serviceTokenCallback) {
    this.serviceTokenCallback = serviceTokenCallback;
  }

  public int getRetries() {
    return retries;
  }

  public void setRetries(int retries) {
    this.retries = retries;
  }

  public int getRetryInterval() {
    return retryInterval;
  }

  public void setRetryInterval(int retryInterval) {
    this.retryInterval = retryInterval;
  }

  public String getCallType() {
    return callType;
  }

  public void setCallType(String callType) {
    this.callType = callType;
  }

  public String getApiKey() {
    return apiKey;
  }

  public void setApiKey(String apiKey) {
    this.apiKey = apiKey;
  }

  public Set<String> getClients() {
    return clients;
  }

  /**
   * The caller's set is stored as given, so later changes to it show through getClients.
   */
  public void setClients(Set<String> clients) {
    this.clients = clients;
  }

  public String getEnv() {
    return env;
  }

  public void setEnv(String env) {
    this.env = env;
  }

  private boolean enableAnalytics;

  @Override
  public boolean isEnableAnalytics() {
    return enableAnalytics;
  }

  @Override
  public void setEnableAnalytics(boolean enableAnalytics) {
    this.enableAnalytics = enableAnalytics;
  }
}
