/*
 * Shared base for the BIS property classes, holding the resiliency switch that each subclass
 * inherits alongside its own URL.
 */
package com.adobe.asr.autoconfigure.bis.properties;

public abstract class AbstractBISProperties implements BISProperties {

    protected boolean resiliencyEnabled = true;

    @Override
    public boolean isResiliencyEnabled() {
        return resiliencyEnabled;
    }

    public void setResiliencyEnabled(boolean resiliencyEnabled) {
        this.resiliencyEnabled = resiliencyEnabled;
    }

}
