package com.adobe.mcloud.protocol.offer.decision;

/**
 * Read access shared by DecisionResponse and its builder.
 */
public interface DecisionResponseOrBuilder extends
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
   * <code>repeated .com.adobe.mcloud.protocol.offer.decision.Offer offers = 2;</code>
   */
  java.util.List<Offer> 
      getOffersList();
  /**
   * <code>repeated .com.adobe.mcloud.protocol.offer.decision.Offer offers = 2;</code>
   */
  Offer getOffers(int index);
  /**
   * <code>repeated .com.adobe.mcloud.protocol.offer.decision.Offer offers = 2;</code>
   */
  int getOffersCount();
  /**
   * <code>repeated .com.adobe.mcloud.protocol.offer.decision.Offer offers = 2;</code>
   */
  java.util.List<? extends OfferOrBuilder> 
      getOffersOrBuilderList();
  /**
   * <code>repeated .com.adobe.mcloud.protocol.offer.decision.Offer offers = 2;</code>
   */
  OfferOrBuilder getOffersOrBuilder(
      int index);

  /**
   * <code>optional int64 activityId = 3;</code>
   */
  boolean hasActivityId();
  /**
   * <code>optional int64 activityId = 3;</code>
   */
  long getActivityId();

  /**
   * <code>optional string batchId = 4;</code>
   */
  boolean hasBatchId();
  /**
   * <code>optional string batchId = 4;</code>
   */
  java.lang.String getBatchId();
  /**
   * <code>optional string batchId = 4;</code>
   */
  com.google.protobuf.ByteString
      getBatchIdBytes();
}
