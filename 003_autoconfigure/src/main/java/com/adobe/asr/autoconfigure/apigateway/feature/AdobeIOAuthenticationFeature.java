/*
 * Attaches an AdobeIOAuthenticationFilter to each JAX-RS resource method that carries the
 * AdobeIOAuthentication annotation. Each filter gets the shared AdobeIOHelper and, when IMS
 * properties exist, their whitelist of gateway client user ids.
 */
package com.adobe.asr.autoconfigure.apigateway.feature;

import com.adobe.asr.autoconfigure.apigateway.annotation.AdobeIOAuthentication;
import com.adobe.asr.autoconfigure.apigateway.filter.AdobeIOAuthenticationFilter;
import com.adobe.asr.autoconfigure.apigateway.filter.AdobeIOHelper;
import com.adobe.asr.autoconfigure.ims.properties.IMSProperties;

import java.util.Map;

import javax.ws.rs.container.DynamicFeature;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.FeatureContext;
import javax.ws.rs.ext.Provider;

import org.springframework.beans.factory.annotation.Autowired;

@Provider
public class AdobeIOAuthenticationFeature implements DynamicFeature {

    @Autowired
    private AdobeIOHelper adobeIOHelper;

    /**
     * This bean is optional; when it is absent, the whitelist passed to each filter stays null.
     */
    @Autowired(required = false)
    private IMSProperties imsProperties;

    @Override
    public void configure(final ResourceInfo resourceInfo, final FeatureContext context) {

        // Runs once per resource method while the application is built, so each annotated method
        // gets its own filter instance and unannotated methods get no filter at all.
        if (resourceInfo.getResourceMethod().getAnnotation(AdobeIOAuthentication.class) != null) {
            Map<String, String> gatewayAuthWhiteListedClientUserIds = null;
            if (imsProperties != null) {
                gatewayAuthWhiteListedClientUserIds = imsProperties.getGatewayAuthWhiteListedClientUserIds();
            }
            final AdobeIOAuthenticationFilter adobeIOAuthenticationFilter =
                    new AdobeIOAuthenticationFilter(gatewayAuthWhiteListedClientUserIds, adobeIOHelper);
            context.register(adobeIOAuthenticationFilter);
        }

    }
}
