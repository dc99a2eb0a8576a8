/*
 * Shared base for the per-profile IMS property beans. It holds the whitelist, scope, cache and
 * resiliency settings with their defaults, and exposes them through the IMSProperties getters.
 * getUrl is left to each subclass. Setters let these values be replaced, but the service token
 * cache limits have no setter in this class.
 */
package com.adobe.asr.autoconfigure.ims.properties;

import com.adobe.asr.commons.cache.CacheFactory;

import java.util.Map;
import java.util.Set;

public abstract class AbstractIMSProperties implements IMSProperties {

    /**
     * Read through getEnableServiceTokenCache and written through setUseServiceTokenCache, so the
     * getter and setter names differ.
     */
    protected boolean useServiceTokenCache = true;

    /**
     * Maps client id to user id and is read through getServiceAuthWhiteListedClientUserIds. Like
     * every collection field here it is null until set, and the getter returns the stored
     * reference itself, not a copy.
     */
    protected Map<String, String> whiteListedClientUserIds;

    protected Map<String, String> gatewayAuthWhiteListedClientUserIds;

    /**
     * Keyed first by API name, then by client id to user id.
     */
    protected Map<String, Map<String, String>> whiteListedClientUserIdsByApi;

    protected Set<String> serviceAuthRequiredImsScopes;

    protected Set<String> userAuthRequiredImsScopes;

    /**
     * Maps each API name to the scopes a service token must carry for that API.
     */
    protected Map<String, Set<String>> serviceAuthRequiredImsScopesByApi;

    /**
     * Null until set, so getCacheType returns null when no type is configured.
     */
    protected CacheFactory.CacheType cacheType = null;

    /**
     * Defaults to 0 seconds unless set.
     */
    protected int cacheExpiration;

    /**
     * Defaults to 0 entries unless set.
     */
    protected int cacheMaxItems;

    protected boolean resiliencyEnabled = true;

    /**
     * Fixed at 1000 entries, because no setter is declared in this class.
     */
    protected int serviceTokenCacheMaxItems = 1000;

    /**
     * 3600 seconds, that is one hour before a cached service token is invalidated.
     */
    protected int serviceTokenCacheExpiration = 3600;

    @Override
    public boolean getEnableServiceTokenCache() {
        return useServiceTokenCache;
    }

    public void setUseServiceTokenCache(boolean useServiceTokenCache) {
        this.useServiceTokenCache = useServiceTokenCache;
    }

    @Override
    public Map<String, String> getServiceAuthWhiteListedClientUserIds() {
        return whiteListedClientUserIds;
    }

    public void setServiceAuthWhiteListedClientUserIds(Map<String, String> whiteListedClientUserIds) {
        this.whiteListedClientUserIds = whiteListedClientUserIds;
    }

    @Override
    public Map<String, String> getGatewayAuthWhiteListedClientUserIds() {
        return gatewayAuthWhiteListedClientUserIds;
    }

    public void setGatewayAuthWhiteListedClientUserIds(Map<String, String> gatewayAuthWhiteListedClientUserIds) {
        this.gatewayAuthWhiteListedClientUserIds = gatewayAuthWhiteListedClientUserIds;
    }

    @Override
    public Map<String, Map<String, String>> getServiceAuthWhiteListedClientUserIdsByApi() {
        return whiteListedClientUserIdsByApi;
    }

    public void setServiceAuthWhiteListedClientUserIdsByApi(
            Map<String, Map<String, String>> whiteListedClientUserIdsByApi) {
        this.whiteListedClientUserIdsByApi = whiteListedClientUserIdsByApi;
    }

    @Override
    public Set<String> getServiceAuthRequiredImsScopes() {
        return this.serviceAuthRequiredImsScopes;
    }

    public void setServiceAuthRequiredImsScopes(Set<String> serviceAuthRequiredImsScopes) {
        this.serviceAuthRequiredImsScopes = serviceAuthRequiredImsScopes;
    }

    @Override
    public Set<String> getUserAuthRequiredImsScopes() {
        return userAuthRequiredImsScopes;
    }

    public void setUserAuthRequiredImsScopes(Set<String> userAuthRequiredImsScopes) {
        this.userAuthRequiredImsScopes = userAuthRequiredImsScopes;
    }

    @Override
    public Map<String, Set<String>> getServiceAuthRequiredImsScopesByApi() {
        return this.serviceAuthRequiredImsScopesByApi;
    }

    public void setServiceAuthRequiredImsScopesByApi(Map<String, Set<String>> serviceAuthRequiredImsScopesByApi) {
        this.serviceAuthRequiredImsScopesByApi = serviceAuthRequiredImsScopesByApi;
    }

    public CacheFactory.CacheType getCacheType() {
        return cacheType;
    }

    public void setCacheType(CacheFactory.CacheType cacheType) {
        this.cacheType = cacheType;
    }

    public int getCacheExpiration() {
        return cacheExpiration;
    }

    public void setCacheExpiration(int cacheExpiration) {
        this.cacheExpiration = cacheExpiration;
    }

    public int getCacheMaxItems() {
        return cacheMaxItems;
    }

    public void setCacheMaxItems(int cacheMaxItems) {
        this.cacheMaxItems = cacheMaxItems;
    }

    public boolean isResiliencyEnabled() {
        return resiliencyEnabled;
    }

    public void setResiliencyEnabled(boolean resiliencyEnabled) {
        this.resiliencyEnabled = resiliencyEnabled;
    }

    public int getServiceTokenCacheMaxItems() {
        return serviceTokenCacheMaxItems;
    }

    public int getServiceTokenCacheExpiration() {
        return serviceTokenCacheExpiration;
    }
}
