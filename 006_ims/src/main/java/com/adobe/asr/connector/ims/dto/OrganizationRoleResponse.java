package com.adobe.asr.connector.ims.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One page of an organization's role assignments, with the total count across all pages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationRoleResponse {

    /**
     * The count across all pages, so it can be larger than the roles list of a single page.
     */
    private long totalSize;
    /**
     * Null when the answer has no roles field.
     */
    private List<OrganizationRole> roles;

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public List<OrganizationRole> getRoles() {
        return roles;
    }

    public void setRoles(List<OrganizationRole> roles) {
        this.roles = roles;
    }
}
