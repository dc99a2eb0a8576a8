package com.adobe.asr.autoconfigure.ims.properties;

import com.adobe.asr.commons.cache.CacheFactory;
import com.adobe.asr.commons.cache.MemoryCache;

import java.util.Map;
import java.util.Set;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Bound under the com.adobe.ims prefix; each profile-specific implementation supplies its own
 * default URL.
 */
@ConfigurationProperties("com.adobe.ims")
public interface IMSProperties extends MemoryCache.MemoryCacheConfig {

    /**
     * @return the base url for the Adobe Identity Management System
     */
    String getUrl();


    /**
     * @return the whitelisted IMS client ids and their corresponding user IDs
     */
    Map<String, String> getServiceAuthWhiteListedClientUserIds();

    /**
     * @return the whitelisted IMS client ids and their corresponding auth contexts
     */
    Map<String, String> getGatewayAuthWhiteListedClientUserIds();

    /**
     * @return the whitelisted IMS client ids and their corresponding user IDs for a given set of APIs.
     */
    Map<String, Map<String, String>> getServiceAuthWhiteListedClientUserIdsByApi();

    /**
     * @return the set of IMS scopes that are always required for any service auth token to encode.
     */
    Set<String> getServiceAuthRequiredImsScopes();

    /**
     * @return the set of IMS scopes that are always required for any user auth token to encode.
     */
    Set<String> getUserAuthRequiredImsScopes();

    /**
     * @return a map of API names to the required IMS scopes required for any service auth token to encode.
     */
    Map<String, Set<String>> getServiceAuthRequiredImsScopesByApi();

    /**
     * @return whether or not the service token cache is enabled.
     */
    boolean getEnableServiceTokenCache();

    /**
     * @return the cacheType used to cache ims tokens after they have been fetched
     */
    CacheFactory.CacheType getCacheType();

    /**
     * @return the number of seconds from when an IMS token is put into the cache to when it expires.
     */
    int getCacheExpiration();

    /**
     * @return the maximum number of tokens that the cache will hold at any time for all users.
     */
    int getCacheMaxItems();

    /**
     * @return true if we should use the circuit breaker suite of classes to wrap around cache/IMS calls, false otherwise
     */
    boolean isResiliencyEnabled();

    /**
     * @return the maximum number of entries allowed in the service token cache
     */
    int getServiceTokenCacheMaxItems();

    /**
     * @return the number of seconds before a cached token is invalidated
     */
    int getServiceTokenCacheExpiration();

}
