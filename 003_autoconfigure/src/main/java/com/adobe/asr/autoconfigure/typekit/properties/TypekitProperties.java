/*
 * Declares the single URL getter that each profile-specific properties bean implements.
 */
package com.adobe.asr.autoconfigure.typekit.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("com.adobe.typekit")
public interface TypekitProperties {
  public String getUrl();
}
