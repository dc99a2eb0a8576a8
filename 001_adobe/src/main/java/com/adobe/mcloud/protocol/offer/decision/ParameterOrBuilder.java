package com.adobe.mcloud.protocol.offer.decision;

/**
 * Read access shared by Parameter and its builder.
 */
public interface ParameterOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>required .com.adobe.mcloud.protocol.offer.decision.ParameterName name = 1;</code>
   */
  boolean hasName();
  /**
   * <code>required .com.adobe.mcloud.protocol.offer.decision.ParameterName name = 1;</code>
   */
  ParameterName getName();
  /**
   * <code>required .com.adobe.mcloud.protocol.offer.decision.ParameterName name = 1;</code>
   */
  ParameterNameOrBuilder getNameOrBuilder();

  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.Parameter.Source source = 2;</code>
   */
  boolean hasSource();
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.Parameter.Source source = 2;</code>
   */
  Parameter.Source getSource();

  /**
   * <code>optional string version = 3;</code>
   */
  boolean hasVersion();
  /**
   * <code>optional string version = 3;</code>
   */
  java.lang.String getVersion();
  /**
   * <code>optional string version = 3;</code>
   */
  com.google.protobuf.ByteString
      getVersionBytes();

  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.Value value = 4;</code>
   */
  boolean hasValue();
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.Value value = 4;</code>
   */
  Value getValue();
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.Value value = 4;</code>
   */
  ValueOrBuilder getValueOrBuilder();
}
