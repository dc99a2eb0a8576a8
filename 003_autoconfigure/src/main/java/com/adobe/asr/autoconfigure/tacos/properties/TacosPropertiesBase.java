/*
 * Holds the Tacos URL and request-cache flag as plain mutable fields. The profile subclasses set
 * them in their constructors and satisfy TacosProperties through these getters.
 */
package com.adobe.asr.autoconfigure.tacos.properties;

/** Base class for TacosProperties. */
public class TacosPropertiesBase {

    private String url;

    private boolean enableRequestCache;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnableRequestCache() {
        return enableRequestCache;
    }

    public void setEnableRequestCache(boolean enableRequestCache) {
        this.enableRequestCache = enableRequestCache;
    }
}
