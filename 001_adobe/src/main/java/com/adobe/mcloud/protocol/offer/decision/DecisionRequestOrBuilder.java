package com.adobe.mcloud.protocol.offer.decision;

/**
 * Read access shared by DecisionRequest and its builder, so code can inspect either one without
 * building a message.
 */
public interface DecisionRequestOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>required string requestId = 1;</code>
   */
  boolean hasRequestId();
  /**
   * <code>required string requestId = 1;</code>
   */
  java.lang.String getRequestId();
  /**
   * <code>required string requestId = 1;</code>
   */
  com.google.protobuf.ByteString
      getRequestIdBytes();

  /**
   * <code>repeated int64 activityIds = 2;</code>
   */
  java.util.List<java.lang.Long> getActivityIdsList();
  /**
   * <code>repeated int64 activityIds = 2;</code>
   */
  int getActivityIdsCount();
  /**
   * <code>repeated int64 activityIds = 2;</code>
   */
  long getActivityIds(int index);

  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.DecisionRequest.Rank rank = 3 [default = WEIGHT];</code>
   */
  boolean hasRank();
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.DecisionRequest.Rank rank = 3 [default = WEIGHT];</code>
   */
  DecisionRequest.Rank getRank();

  /**
   * <code>optional int32 count = 4 [default = 1];</code>
   */
  boolean hasCount();
  /**
   * <code>optional int32 count = 4 [default = 1];</code>
   */
  int getCount();

  /**
   * <code>repeated .com.adobe.mcloud.protocol.offer.decision.Parameter parameters = 5;</code>
   */
  java.util.List<Parameter> 
      getParametersList();
  /**
   * <code>repeated .com.adobe.mcloud.protocol.offer.decision.Parameter parameters = 5;</code>
   */
  Parameter getParameters(int index);
  /**
   * <code>repeated .com.adobe.mcloud.protocol.offer.decision.Parameter parameters = 5;</code>
   */
  int getParametersCount();
  /**
   * <code>repeated .com.adobe.mcloud.protocol.offer.decision.Parameter parameters = 5;</code>
   */
  java.util.List<? extends ParameterOrBuilder> 
      getParametersOrBuilderList();
  /**
   * <code>repeated .com.adobe.mcloud.protocol.offer.decision.Parameter parameters = 5;</code>
   */
  ParameterOrBuilder getParametersOrBuilder(
      int index);

  /**
   * <code>optional string batchId = 6;</code>
   */
  boolean hasBatchId();
  /**
   * <code>optional string batchId = 6;</code>
   */
  java.lang.String getBatchId();
  /**
   * <code>optional string batchId = 6;</code>
   */
  com.google.protobuf.ByteString
      getBatchIdBytes();

  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.ProfileId profileId = 7;</code>
   */
  boolean hasProfileId();
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.ProfileId profileId = 7;</code>
   */
  ProfileId getProfileId();
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.ProfileId profileId = 7;</code>
   */
  ProfileIdOrBuilder getProfileIdOrBuilder();

  /**
   * <code>optional bool batchResposne = 8 [default = false];</code>
   */
  boolean hasBatchResposne();
  /**
   * <code>optional bool batchResposne = 8 [default = false];</code>
   */
  boolean getBatchResposne();
}
