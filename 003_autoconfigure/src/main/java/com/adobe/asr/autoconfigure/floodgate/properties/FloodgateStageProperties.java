/*
 * Stage-side counterpart of FloodgateProductionProperties: a Spring component holding the same
 * Floodgate settings with plain getters and setters, reachable through FloodgateProperties. It
 * carries the stage, pre-stage, SQA, QA, dev and test profile annotations, and its only
 * behavioural difference from the production class is that env starts as STG rather than PRD.
 * Every other field starts at its Java default (null references, zero retries and retry interval,
 * enableAnalytics false), so anything reading them before a setter runs sees those values.
 */
package com.adobe.asr.autoconfigure.floodgate.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.QAProfile;
import com.adobe.asr.annotations.profiles.SQAProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import java.util.Set;

import org.springframework.stereotype.Component;

@StageProfile
@PreStageProfile
@SQAProfile
@QAProfile
@DevProfile
@TestProfile
@Component
public class FloodgateStageProperties implements FloodgateProperties {
  /**
   * getEnv returns STG until setEnv supplies another value.
   */
  private String env = "STG";
  private String apiKey;
  private Set<String> clients;
  private String callType;
  /**
   * Both retry values are ints that start at 0; nothing here checks their range, so a negative
   * value passed to a setter is stored as given.
   */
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

  public Set<String> getClients() {
    return clients;
  }

  public void setClients(Set<String> clients) {
    this.clients = clients;
  }

  public String getApiKey() {
    return apiKey;
  }

  public void setApiKey(String apiKey) {
    this.apiKey = apiKey;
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
