/*
 * Hoolihan properties component for the production and pre-production profile annotations; the
 * constructor sets a fixed production base URL that setUrl can replace, and the resiliency switch
 * comes from AbstractHoolihanProperties.
 */
package com.adobe.asr.autoconfigure.hoolihan.properties;

import com.adobe.asr.annotations.profiles.PreProductionProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;

import java.net.MalformedURLException;
import java.net.URL;

import org.springframework.stereotype.Component;

@ProductionProfile
@PreProductionProfile
@Component
public class HoolihanProductionProperties extends AbstractHoolihanProperties {
  private URL url;

  public HoolihanProductionProperties() throws MalformedURLException {
    this.url = new URL("https://api.service.example");
  }

  @Override
  public URL getUrl() {
    return url;
  }

  public void setUrl(URL url) {
    this.url = url;
  }
}
