package com.adobe.mcloud.protocol.offer.decision;

/**
 * Read access for ParameterName, which can carry an SDM name, a plain string name or a data-source
 * name as three separate optional fields.
 */
public interface ParameterNameOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter = 1;</code>
   */
  boolean hasSdmParameter();
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter = 1;</code>
   */
  SdmParameter getSdmParameter();
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter = 1;</code>
   */
  SdmParameterOrBuilder getSdmParameterOrBuilder();

  /**
   * <code>optional string simpleParameter = 2;</code>
   */
  boolean hasSimpleParameter();
  /**
   * <code>optional string simpleParameter = 2;</code>
   */
  java.lang.String getSimpleParameter();
  /**
   * <code>optional string simpleParameter = 2;</code>
   */
  com.google.protobuf.ByteString
      getSimpleParameterBytes();

  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter = 3;</code>
   */
  boolean hasDataSourceParameter();
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter = 3;</code>
   */
  DataSourceParameter getDataSourceParameter();
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter = 3;</code>
   */
  DataSourceParameterOrBuilder getDataSourceParameterOrBuilder();
}
