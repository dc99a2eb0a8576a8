/*
 * Binds a product context's serviceCode and label, ignores other fields, and compares by value.
 */
package com.adobe.asr.connector.ims.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

/**
 * A product context of a user profile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductContext {

    private String serviceCode;
    private String label;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Two contexts are equal when both fields match, null included. Only the exact class counts,
     * and hashCode hashes the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProductContext that = (ProductContext) o;
        return Objects.equals(serviceCode, that.serviceCode) &&
                Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serviceCode, label);
    }
}
