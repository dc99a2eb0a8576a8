/*
 * Shared resiliency switch for the Hoolihan property beans; it starts as true and only
 * setResiliencyEnabled turns it off.
 */
package com.adobe.asr.autoconfigure.hoolihan.properties;

public abstract class AbstractHoolihanProperties implements HoolihanProperties {
  protected boolean resiliencyEnabled = true;

  @Override
  public boolean isResiliencyEnabled() {
    return resiliencyEnabled;
  }

  public void setResiliencyEnabled(boolean resiliencyEnabled) {
    this.resiliencyEnabled = resiliencyEnabled;
  }
}
