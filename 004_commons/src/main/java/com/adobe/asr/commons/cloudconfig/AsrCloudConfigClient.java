package com.adobe.asr.commons.cloudconfig;

import java.util.List;
import java.util.Map;

/**
 * Loads configuration values from a cloud provider for the properties the client declares.
 */
public interface AsrCloudConfigClient {

    /**
     * Get the name of the cloud config client.
     *
     * @return - the name of the cloud config client
     */
    String getName();

    /**
     * Get the name of the cloud config client's cloud implementation.
     *
     * @return - the name of the cloud config client's cloud implementation
     */
    String getCurrentCloud();

    /**
     * Get the list config values the client will attempt to load.
     *
     * @return - the list of config values to load
     */
    List<CloudConfigClientProperty> getClientConfigPropertiesToLoad();

    /**
     * Get the properties from the cloud.
     *
     * @param propertiesToLoadFromConfig - properties to load from the cloud
     *
     * @return - map of the successfully loaded properties
     */
    Map<String, Object> getPropertiesFromCloud(List<CloudConfigClientProperty> propertiesToLoadFromConfig);

}
