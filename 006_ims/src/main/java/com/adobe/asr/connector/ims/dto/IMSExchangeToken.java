/*
 * Holds one token string read from the JSON key renga_token, skips every other JSON field, and
 * compares instances by that string alone.
 */
package com.adobe.asr.connector.ims.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IMSExchangeToken {

    @JsonProperty(value = "renga_token")
    private String rengaToken;

    public String getRengaToken() {
        return rengaToken;
    }

    public void setRengaToken(String rengaToken) {
        this.rengaToken = rengaToken;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null token hashes as 0, so the result is 31 for null and 31 plus the string's hash
        // otherwise.
        result = prime * result + ((rengaToken == null) ? 0 : rengaToken.hashCode());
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
        IMSExchangeToken other = (IMSExchangeToken) obj;
        // Two instances with null tokens are equal, matching the 0 hash above.
        if (rengaToken == null) {
            if (other.rengaToken != null) {
                return false;
            }
        } else if (!rengaToken.equals(other.rengaToken)) {
            return false;
        }
        return true;
    }

}
