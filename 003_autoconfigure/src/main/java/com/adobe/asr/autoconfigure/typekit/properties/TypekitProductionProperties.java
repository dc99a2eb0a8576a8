/*
 * Supplies the connector's base URL under the production and pre-production profiles, starting
 * from a built-in default that setUrl can replace.
 */
package com.adobe.asr.autoconfigure.typekit.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import org.springframework.stereotype.Component;

@ProductionProfile
@PreProductionProfile
@Component
public class TypekitProductionProperties implements TypekitProperties {
  private String url = "https://typekit.com/api";

  @Override
  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
