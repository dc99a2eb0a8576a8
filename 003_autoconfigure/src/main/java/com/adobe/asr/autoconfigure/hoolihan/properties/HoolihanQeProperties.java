/*
 * Hoolihan properties component under the QA profile annotation alone, which no other Hoolihan
 * properties class here carries; its constructor sets a QE base URL that setUrl can replace.
 */
package com.adobe.asr.autoconfigure.hoolihan.properties;

import com.adobe.asr.annotations.profiles.QAProfile;

import java.net.MalformedURLException;
import java.net.URL;

import org.springframework.stereotype.Component;

@QAProfile
@Component
public class HoolihanQeProperties extends AbstractHoolihanProperties {
  private URL url;

  public HoolihanQeProperties() throws MalformedURLException {
    this.url = new URL("https://api-qe.service.example");
  }

  @Override
  public URL getUrl() {
    return url;
  }

  public void setUrl(URL url) {
    this.url = url;
  }
}
