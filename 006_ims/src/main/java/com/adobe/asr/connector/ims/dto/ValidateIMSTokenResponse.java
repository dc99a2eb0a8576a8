/*
 * Maps the JSON reply of a token validation: a valid flag, an expiry as a number and as a string,
 * a nested IMSToken and a failure reason, with unknown keys ignored. Equality and hashing cover
 * all five fields, and the nested token is compared through IMSToken's own equals.
 */
package com.adobe.asr.connector.ims.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidateIMSTokenResponse {

    /**
     * A primitive boolean, so a reply without the valid key leaves it false and reads as an
     * invalid token; an absent key cannot be told apart from false.
     */
    @JsonProperty(value = "valid")
    private boolean tokenValid;

    /**
     * Likewise, a missing expires_at leaves 0.
     */
    @JsonProperty("expires_at")
    private long expiresAtTime;

    @JsonProperty("expires_at_str")
    private String expiresAtStr;

    @JsonProperty("token")
    private IMSToken imsToken;

    @JsonProperty("reason")
    private String failureReason;

    public boolean isTokenValid() {
        return tokenValid;
    }

    public void setTokenValid(boolean tokenValid) {
        this.tokenValid = tokenValid;
    }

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

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public IMSToken getImsToken() {
        return imsToken;
    }

    public void setImsToken(IMSToken imsToken) {
        this.imsToken = imsToken;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((expiresAtStr == null) ? 0 : expiresAtStr.hashCode());
        // Folds the long into an int by XORing its high and low halves: 4294967301 (high 1, low 5)
        // becomes 4.
        result = prime * result + (int) (expiresAtTime ^ (expiresAtTime >>> 32));
        result = prime * result + ((failureReason == null) ? 0 : failureReason.hashCode());
        result = prime * result + ((imsToken == null) ? 0 : imsToken.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (tokenValid ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ValidateIMSTokenResponse other = (ValidateIMSTokenResponse) obj;
        if (expiresAtStr == null) {
            if (other.expiresAtStr != null) {
                return false;
            }
        } else if (!expiresAtStr.equals(other.expiresAtStr)) {
            return false;
        }
        // Both expiry forms must match independently, so equal times with different strings are
        // unequal.
        if (expiresAtTime != other.expiresAtTime) {
            return false;
        }
        if (failureReason == null) {
            if (other.failureReason != null) {
                return false;
            }
        } else if (!failureReason.equals(other.failureReason)) {
            return false;
        }
        if (imsToken == null) {
            if (other.imsToken != null) {
                return false;
            }
        } else if (!imsToken.equals(other.imsToken)) {
            return false;
        }
        if (tokenValid != other.tokenValid) {
            return false;
        }
        return true;
    }

}
