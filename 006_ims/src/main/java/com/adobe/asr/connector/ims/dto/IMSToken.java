/*
 * Binds the token part of a validate answer. Because every property carries an explicit JSON name,
 * writing the object out and reading it back gives the same fields, and the JSON name "as" maps to
 * environment. Unknown fields are dropped when it is read.
 */
package com.adobe.asr.connector.ims.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * The token object of a validate answer; it is cached as JSON, so every field reads and writes under the same name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IMSToken {

    @JsonProperty("client_id")
    private String clientId;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("type")
    private String type;
    @JsonProperty("scope")
    private String scope;
    /**
     * The created time and lifetime are primitive longs, so an answer without them leaves 0.
     */
    @JsonProperty("created_at")
    private long createdAt;
    @JsonProperty("expires_in")
    private long expiresIn;
    @JsonProperty("as")
    private String environment;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    /**
     * Two tokens are equal when all seven fields match, and two null strings count as matching. A
     * token read from a cache can therefore equal one just read from IMS.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so an instance of a subclass never equals an IMSToken.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IMSToken that = (IMSToken) o;
        return Objects.equals(clientId, that.clientId) &&
                Objects.equals(userId, that.userId) &&
                Objects.equals(type, that.type) &&
                Objects.equals(scope, that.scope) &&
                Objects.equals(createdAt, that.createdAt) &&
                Objects.equals(expiresIn, that.expiresIn) &&
                Objects.equals(environment, that.environment);
    }

    /**
     * Hashes the same seven fields equals compares, so equal tokens always get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(clientId, userId, type, scope, createdAt, expiresIn, environment);
    }
}
