/*
 * Supplies the connector's base URL for the stage, pre-stage, QA, SQA, dev and test profiles,
 * starting from a built-in default that setUrl can replace.
 */
package com.adobe.asr.autoconfigure.typekit.properties;

import com.adobe.asr.annotations.profiles.DevProfile;
import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.QAProfile;
import com.adobe.asr.annotations.profiles.SQAProfile;
import com.adobe.asr.annotations.profiles.StageProfile;
import com.adobe.asr.annotations.profiles.TestProfile;

import org.springframework.stereotype.Component;

@StageProfile
@PreStageProfile
@QAProfile
@SQAProfile
@DevProfile
@TestProfile
@Component
public class TypekitStageProperties implements TypekitProperties {
  /**
   * This default is used unless setUrl runs before the connector bean reads getUrl.
   */
  private String url = "https://stage.fontservice.example/api";

  @Override
  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
