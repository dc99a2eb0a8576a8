package com.adobe.mcloud.protocol.offer.decision;

/**
 * Read access shared by Offer and its builder; the only field is the required offer id.
 */
public interface OfferOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>required int64 id = 1;</code>
   */
  boolean hasId();
  /**
   * <code>required int64 id = 1;</code>
   */
  long getId();
}
