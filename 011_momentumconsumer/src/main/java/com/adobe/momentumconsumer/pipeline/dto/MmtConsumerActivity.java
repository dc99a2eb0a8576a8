/*
 * Mutable Jackson bean for one pipeline job, with a getter and setter per field. Fields the
 * message lacks stay null, including jobId, because it is a Long rather than a long.
 */
package com.adobe.momentumconsumer.pipeline.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One DKIM provisioning job taken from the pipeline. Unknown JSON fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MmtConsumerActivity {
    private Long jobId;
    private String selector;
    /**
     * In the application test this is the path the private key is stored under, such as
     * tenant1/sel1. orgId becomes the org header of the webhook call.
     */
    private String selectorPath;
    private String orgId;
    private String domain;
    private String tenantId;

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public String getSelector() {
        return selector;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }

    public String getSelectorPath() {
        return selectorPath;
    }

    public void setSelectorPath(String selectorPath) {
        this.selectorPath = selectorPath;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
