/*
 * Binds one organization's name and type from a JSON answer, ignoring other fields. Missing fields
 * stay null.
 */
package com.adobe.asr.connector.ims.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An organization the user belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Organization {

    private String orgName;
    private String orgType;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }
}
