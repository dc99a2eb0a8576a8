/*
 * Builds the IMS service URLs once from a single root: the constructor appends a fixed path to the
 * root for each of eleven operations, and the getters return the stored strings. No setter exists,
 * so an instance keeps the same URLs for its lifetime, and a different root needs a new instance.
 */
package com.adobe.asr.connector.ims.commons;

import com.adobe.asr.connector.ims.exception.IMSConnectorRuntimeException;

public class ImsConnectorEndPoints {

    private String healthCheckWebEndPt;
    private String generateServiceTokenWebEndPt;
    private String getUserProfileWebEndPt;
    private String getUserProfileAdminWebEndPt;
    private String getUserProfileAdminEmailWebEndPt;
    private String validateTokenWebEndPt;
    private String generateExchangeTokenEndPt;
    private String generateOfflineTokenEndPt;
    private String getOrganizationsWebEndPt;
    private String getOrganizationsAdminWebEndPt;
    private String exchangeJwtEndPt;

    public ImsConnectorEndPoints(String imsRootUrl) {
        // Only null is rejected, with the unchecked IMSConnectorRuntimeException. An empty root
        // yields bare paths such as /ims/token/v1, and a root ending in a slash gives a doubled
        // slash before ims.
        if (imsRootUrl == null) {
            throw new IMSConnectorRuntimeException("Root url cannot be null");
        }
        healthCheckWebEndPt = imsRootUrl + "/ims/version.xml";
        generateServiceTokenWebEndPt = imsRootUrl + "/ims/token/v1";
        getUserProfileWebEndPt = imsRootUrl + "/ims/profile/v1";
        getUserProfileAdminWebEndPt = imsRootUrl + "/ims/admin_profile/v1";
        // Extends the admin profile path with /email, so it always shares that path's prefix.
        getUserProfileAdminEmailWebEndPt = imsRootUrl + "/ims/admin_profile/v1/email";
        validateTokenWebEndPt = imsRootUrl + "/ims/validate_token/v1";
        generateExchangeTokenEndPt = imsRootUrl + "/ims/exchange/access_token";
        generateOfflineTokenEndPt = imsRootUrl + "/ims/exchange/v1/offline_token";
        getOrganizationsWebEndPt = imsRootUrl + "/ims/organizations";
        // Unlike the other organization path, this one carries a version segment, v6.
        getOrganizationsAdminWebEndPt = imsRootUrl + "/ims/admin_organizations/v6";
        exchangeJwtEndPt = imsRootUrl + "/ims/exchange/jwt";
    }

    public String getHealthCheckWebEndPt() {
        return healthCheckWebEndPt;
    }

    public String getGenerateServiceTokenWebEndPt() {
        return generateServiceTokenWebEndPt;
    }

    public String getGetUserProfileWebEndPt() {
        return getUserProfileWebEndPt;
    }

    public String getGetUserProfileAdminWebEndPt() {
        return getUserProfileAdminWebEndPt;
    }

    public String getGetUserProfileAdminEmailWebEndPt() {
        return getUserProfileAdminEmailWebEndPt;
    }

    public String getValidateTokenWebEndPt() {
        return validateTokenWebEndPt;
    }

    public String getGenerateExchangeTokenEndPt() {
        return generateExchangeTokenEndPt;
    }

    public String getGenerateOfflineTokenEndPt() {
        return generateOfflineTokenEndPt;
    }

    public String getGetOrganizationsWebEndPt() {
        return getOrganizationsWebEndPt;
    }

    public String getGetOrganizationsAdminWebEndPt() {
        return getOrganizationsAdminWebEndPt;
    }

    public String getExchangeJwtEndPt() {
        return exchangeJwtEndPt;
    }
}
