/*
 * Contract for the ECC root URL and API key under the com.adobe.ecc prefix, with setters for both.
 */
package com.adobe.asr.autoconfigure.ecc.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("com.adobe.ecc")
public interface ECCProperties {

    String getApiKey();

    void setApiKey(String apiKey);

    String getRootUrl();

    void setRootUrl(String rootUrl);
}
