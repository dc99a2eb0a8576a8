/*
 * Hoolihan properties component for the stage, pre-stage, dev, SQA and test profile annotations,
 * which all share one stage base URL; QA is left to HoolihanQeProperties.
 */
package com.adobe.asr.autoconfigure.hoolihan.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.SQAProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import java.net.MalformedURLException;
import java.net.URL;

import org.springframework.stereotype.Component;

@StageProfile
@PreStageProfile
@DevProfile
@SQAProfile
@TestProfile
@Component
public class HoolihanStageProperties extends AbstractHoolihanProperties {
  private URL url;

  public HoolihanStageProperties() throws MalformedURLException {
    // The literal is well-formed, so the declared MalformedURLException does not occur for this
    // default.
    this.url = new URL("https://api-stg.service.example");
  }

  @Override
  public URL getUrl() {
    return url;
  }

  public void setUrl(URL url) {
    this.url = url;
  }
}
