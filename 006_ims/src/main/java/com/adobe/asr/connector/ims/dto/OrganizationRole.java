/*
 * Holds one role assignment as four strings: principal, organization id, role and target
 * expression. Jackson reads them from JSON by their bean property names, since no field is
 * renamed, and skips unknown keys. IMSConnector.getOrganizationRoles returns these as a list, and
 * equals, hashCode and toString all cover the same four fields.
 */
package com.adobe.asr.connector.ims.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationRole {
    private String principal;
    private String organizationId;
    private String role;
    private String targetExpression;

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getTargetExpression() {
        return targetExpression;
    }

    public void setTargetExpression(String targetExpression) {
        this.targetExpression = targetExpression;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrganizationRole that = (OrganizationRole) o;
        // Objects.equals treats two nulls as equal, so two fresh instances with nothing set
        // compare equal.
        return Objects.equals(principal, that.principal) &&
                Objects.equals(organizationId, that.organizationId) &&
                Objects.equals(role, that.role) &&
                Objects.equals(targetExpression, that.targetExpression);
    }

    @Override
    public int hashCode() {
        return Objects.hash(principal, organizationId, role, targetExpression);
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null shows as 'null' and cannot be told
        // apart from the literal text null.
        return "OrganizationRole{" +
                "principal='" + principal + '\'' +
                ", organizationId='" + organizationId + '\'' +
                ", role='" + role + '\'' +
                ", targetExpression='" + targetExpression + '\'' +
                '}';
    }
}
