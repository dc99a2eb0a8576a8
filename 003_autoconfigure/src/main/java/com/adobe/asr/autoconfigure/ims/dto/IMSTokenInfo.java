package com.adobe.asr.autoconfigure.ims.dto;

import com.adobe.asr.connector.ims.dto.IMSToken;

/** An Object mapper class for user/service IMS token details. A wrapper over #IMSToken */
public class IMSTokenInfo {

  /** Is token valid. */
  private boolean tokenValid;

  /** Time the token expires at. */
  private long expiresAtTime;

  /** Time the token expires at, as a formatted string. */
  private String expiresAtStr;

  /** Reason for token validation failure, in case the token failed validation. */
  private String failureReason;

  /** Token details. */
  private IMSToken imsToken;

  /** Original token string. */
  private String imsTokenStr;

  /**
   * All fields start at Java defaults: false, 0 or null. A token counts as invalid until this flag
   * is explicitly set.
   */
  public boolean isTokenValid() {
    return tokenValid;
  }

  public void setTokenValid(boolean tokenValid) {
    this.tokenValid = tokenValid;
  }

  /**
   * Returns 0 when no expiry has been set, so 0 means unknown, not an expired time.
   */
  public long getExpiresAtTime() {
    return expiresAtTime;
  }

  public void setExpiresAtTime(long expiresAtTime) {
    this.expiresAtTime = expiresAtTime;
  }

  public String getExpiresAtStr() {
    return expiresAtStr;
  }

  public void setExpiresAtStr(String expiresAtStr) {
    this.expiresAtStr = expiresAtStr;
  }

  /**
   * Expected only for failed tokens; it stays null when validation succeeds or is not run.
   */
  public String getFailureReason() {
    return failureReason;
  }

  public void setFailureReason(String failureReason) {
    this.failureReason = failureReason;
  }

  /**
   * Holds the parsed details; imsTokenStr keeps the raw string alongside it. Both are set
   * separately and are not kept in step.
   */
  public IMSToken getImsToken() {
    return imsToken;
  }

  public void setImsToken(IMSToken imsToken) {
    this.imsToken = imsToken;
  }

  public String getImsTokenStr() {
    return imsTokenStr;
  }

  public void setImsTokenStr(String imsTokenStr) {
    this.imsTokenStr = imsTokenStr;
  }
}
