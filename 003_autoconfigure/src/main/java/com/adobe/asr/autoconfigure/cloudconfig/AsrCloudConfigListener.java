/*
 * Runs once the Spring environment is prepared, before beans are created, and pulls extra
 * properties from each registered cloud config client. A client is used only if all its required
 * keys resolve in the environment; their values are copied onto the property objects and passed to
 * the client. Results from all clients pile into one shared map exposed as a single
 * highest-precedence property source, so later clients win on duplicate keys.
 */
package com.adobe.asr.autoconfigure.cloudconfig;

import com.adobe.asr.commons.cloudconfig.AsrCloudConfigClient;
import com.adobe.asr.commons.cloudconfig.CloudConfigClientProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.io.support.SpringFactoriesLoader;

/**
 * A Spring Boot application listener which loads configuration properties from
 * remote source(s) when the application environment is prepared.
 */
public class AsrCloudConfigListener
		implements ApplicationListener<ApplicationEnvironmentPreparedEvent> {

	private static final Logger logger = LoggerFactory.getLogger(AsrCloudConfigListener.class);

	@Override
	public void onApplicationEvent(ApplicationEnvironmentPreparedEvent event) {

		// Clients come from META-INF/spring.factories entries for AsrCloudConfigClient; if none
		// are registered, nothing happens.
		List<AsrCloudConfigClient> cloudConfigClientList = getRemoteConfigClients();
		if (cloudConfigClientList != null && !cloudConfigClientList.isEmpty()) {
			ConfigurableEnvironment environment = event.getEnvironment();
			HashMap<String, Object> finalPropertiesMap = new HashMap<String, Object>();
			
			for (AsrCloudConfigClient cloudConfigClient : cloudConfigClientList) {
				List<CloudConfigClientProperty> clientConfigPropertiesList = cloudConfigClient
						.getClientConfigPropertiesToLoad();
				
				logger.debug("Loading client config properties for [{}]", cloudConfigClient.getName());
				
				// Key lookups see the cloud source added for earlier clients, so one client's
				// remote values can satisfy another's required keys.
				if (isConfigClientConfigured(clientConfigPropertiesList, environment)) {
					
					logger.debug("Loading configuration from cloud using [{}]", cloudConfigClient.getName());
					
					Map<String, Object> cloudPropertiesMap = cloudConfigClient
							.getPropertiesFromCloud(clientConfigPropertiesList);
					if(cloudPropertiesMap != null) {
						finalPropertiesMap.putAll(cloudPropertiesMap);
					}

					// addFirst drops any existing source with this name before inserting, so
					// re-adding after each client leaves one source holding the accumulated map.
					MutablePropertySources propertySources = environment.getPropertySources();
					MapPropertySource mapPropertySource = new MapPropertySource("asr-cloud-config-properties",
							finalPropertiesMap);
					propertySources.addFirst(mapPropertySource);

				} else {

					// Lists every key with its required flag, including those that were present.
					StringBuilder requiredPropsStringBuilder = new StringBuilder();
					for (CloudConfigClientProperty configProperty : clientConfigPropertiesList) {
						requiredPropsStringBuilder.append("\n");
						requiredPropsStringBuilder.append("Key: ");
						requiredPropsStringBuilder.append(configProperty.getKey());
						requiredPropsStringBuilder.append(" -- Required: ");
						requiredPropsStringBuilder.append(configProperty.isRequired());
					}

					logger.error(
							"Required configuration properties for cloud config client [{}] are not configured. Required properties: {}",
							cloudConfigClient.getName(), requiredPropsStringBuilder.toString());
				}

			}
		}
	}

	private List<AsrCloudConfigClient> getRemoteConfigClients() {
		return SpringFactoriesLoader.loadFactories(AsrCloudConfigClient.class, getClass().getClassLoader());
	}

	/**
	 * Returns false at the first required key with no value, leaving later keys unset; an empty
	 * list returns true. Optional missing keys get null as their value.
	 */
	private boolean isConfigClientConfigured(List<CloudConfigClientProperty> clientConfigPropertiesList, Environment environment) {

		for (CloudConfigClientProperty configProperty : clientConfigPropertiesList) {
			String propertyValue = environment.getProperty(configProperty.getKey());
			if (configProperty.isRequired() && propertyValue == null) {
				return false;
			} else {
				configProperty.setValue(propertyValue);
				// the value itself may be a credential, so only the key is logged
				logger.debug("Client config property [{}] configured", configProperty.getKey());
			}
		}

		return true;
	}

}
