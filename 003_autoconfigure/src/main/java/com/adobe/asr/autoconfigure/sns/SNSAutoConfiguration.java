/*
 * Creates the SNS connector bean when its class is on the classpath and no other SNSConnector bean
 * exists. Settings come from SNSProperties and logging switches from AsrProperties. The API key
 * and IMS client id are checked first, so startup fails with a clear message when either is
 * missing.
 */
package com.adobe.asr.autoconfigure.sns;

import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.sns.exception.SnsAutoConfigurationException;
import com.adobe.asr.autoconfigure.sns.properties.SNSProperties;
import com.adobe.asr.connector.sns.SNSConnector;
import com.adobe.asr.connector.sns.impl.SNSConnectorImpl;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The auto-configuration class for the SNS service
 *
 */
@Configuration
@ConditionalOnClass(name = "com.adobe.asr.connector.sns.SNSConnector")
public class SNSAutoConfiguration {

    /**
     * Both property beans are field-injected with required autowiring, so the context fails to
     * start if either is absent.
     */
    @Autowired
    private SNSProperties serviceProperties;
    
    @Autowired
    private AsrProperties asrProperties;

    /**
     * SNSConnector bean.
     *
     * @return new SNSConnector.
     */
    @Bean(destroyMethod = "destroy")
    @ConditionalOnMissingBean(SNSConnector.class)
    public SNSConnector createSNSService() throws SnsAutoConfigurationException {

        // StringUtils.isEmpty is true for null and for an empty string, so an unset property and
        // one set to nothing fail alike; a value of only spaces passes this check.
        if (StringUtils.isEmpty(serviceProperties.getApiKey()) || StringUtils.isEmpty(serviceProperties.getImsClientId())) {
            throw new SnsAutoConfigurationException("com.adobe.sns.apiKey and com.adobe.sns.imsClientId properties should be configured");
        }

        Map<String, Object> configProperties = new HashMap<>();
        configProperties.put("logServerRequestResponse", asrProperties.isLogServerRequestResponse());
        configProperties.put("logServerRequestResponseBody", asrProperties.isLogServerRequestResponseBody());

        // Spring calls the connector's destroy method on context shutdown, as declared on the bean
        // annotation; URL, timeout, batch size and thread pool size are passed through unchanged.
        return new SNSConnectorImpl(serviceProperties.getUrl(), serviceProperties.getApiKey(), serviceProperties.getImsClientId(), serviceProperties.getConnectionTimeout(),
                serviceProperties.getMaxBatchSizeForIssueSn(),
                serviceProperties.getMaxThreadPoolSizeForIssueSn(), configProperties);
    }
}
