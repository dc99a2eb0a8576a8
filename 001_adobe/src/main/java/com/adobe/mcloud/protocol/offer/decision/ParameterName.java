/*
 * Holds one protobuf message with three optional fields: a nested SdmParameter at field 1, a
 * string at field 2 and a nested DataSourceParameter at field 3. It also keeps any unrecognized
 * fields read from the wire. Bytes come in through PARSER, whose parsePartialFrom runs the private
 * stream constructor, and every static parseFrom and parseDelimitedFrom overload delegates to
 * PARSER. Values are assembled in the nested Builder, which keeps its own presence mask and copies
 * it into the new message in buildPartial. In both classes a field counts as present only when its
 * bit in bitField0_ is set, and writeTo, getSerializedSize, equals and hashCode act only on
 * present fields.
 */
package com.adobe.mcloud.protocol.offer.decision;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code com.adobe.mcloud.protocol.offer.decision.ParameterName}
 */
public final  class ParameterName extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.adobe.mcloud.protocol.offer.decision.ParameterName)
        ParameterNameOrBuilder {
private static final long serialVersionUID = 0L;
  // Use ParameterName.newBuilder() to construct.
  private ParameterName(GeneratedMessageV3.Builder<?> builder) {
    // Only hands the builder to the base class; buildPartial then assigns every field and
    // bitField0_ directly on the new instance.
    super(builder);
  }
  private ParameterName() {
    // Only the string needs a non-null start value. The message fields stay null, and the getters
    // map null to the nested type's default instance. Used for DEFAULT_INSTANCE and as the first
    // step of stream parsing.
    simpleParameter_ = "";
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Holds fields whose tags this type does not recognize, kept so writeTo can emit them again
    // after the known fields.
    return unknownFields;
  }
  /**
   * Reads tags until readTag returns 0 or parseUnknownField refuses a tag. A message field that
   * occurs twice is merged into its earlier value, while a repeated string simply replaces the
   * earlier one. On any failure the partly filled message is attached to the thrown exception. The
   * finally block still freezes the unknown fields, so that partial message is complete enough to
   * merge.
   */
  private ParameterName(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry is rejected before any bytes are consumed.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at the end of the input, which the first case turns into loop exit.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tags not listed below are kept in unknownFields. parseUnknownField returns false for
          // an end-group tag, which also stops the loop.
          default: {
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2. If field 1 was
          // already read, the new value is merged into the old one. For example, two occurrences
          // that each set a different subfield yield one SdmParameter with both subfields.
          case 10: {
            SdmParameter.Builder subBuilder = null;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
              subBuilder = sdmParameter_.toBuilder();
            }
            sdmParameter_ = input.readMessage(SdmParameter.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(sdmParameter_);
              sdmParameter_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000001;
            break;
          }
          // Tag 18 is field 2, length-delimited: (2 << 3) | 2. The raw bytes are stored without a
          // UTF-8 check, and decoding waits until getSimpleParameter. A later occurrence
          // overwrites an earlier one.
          case 18: {
            ByteString bs = input.readBytes();
            bitField0_ |= 0x00000002;
            simpleParameter_ = bs;
            break;
          }
          // Tag 26 is field 3, length-delimited: (3 << 3) | 2. It is merged with any earlier
          // occurrence in the same way as field 1.
          case 26: {
            DataSourceParameter.Builder subBuilder = null;
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
              subBuilder = dataSourceParameter_.toBuilder();
            }
            dataSourceParameter_ = input.readMessage(DataSourceParameter.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(dataSourceParameter_);
              dataSourceParameter_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000004;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly parsed message so callers such as Builder.mergeFrom can still use what
      // was read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other I/O errors are wrapped, so this constructor only ever throws
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so even an unfinished message carries the unknown
      // fields read so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // Returns the descriptor stored as a static field of Decision; reflection-based access uses it
    // to find the three fields.
    return com.adobe.mcloud.protocol.offer.decision.Decision.internal_static_com_adobe_mcloud_protocol_offer_decision_ParameterName_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // ensureFieldAccessorsInitialized binds the reflection accessor table to this class and its
    // Builder on first use.
    return com.adobe.mcloud.protocol.offer.decision.Decision.internal_static_com_adobe_mcloud_protocol_offer_decision_ParameterName_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.adobe.mcloud.protocol.offer.decision.ParameterName.class, com.adobe.mcloud.protocol.offer.decision.ParameterName.Builder.class);
  }

  /**
   * Presence mask: bit 0x1 for sdmParameter, 0x2 for simpleParameter, 0x4 for dataSourceParameter.
   * A field is present because its bit is set, not because its reference is non-null.
   */
  private int bitField0_;
  /**
   * Field numbers correspond to the tags in the stream constructor: a length-delimited value of
   * field 1 is written with tag 10.
   */
  public static final int SDMPARAMETER_FIELD_NUMBER = 1;
  /**
   * Null until set or parsed; the getters below substitute SdmParameter's default instance.
   */
  private com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter_;
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter = 1;</code>
   */
  @Override
  public boolean hasSdmParameter() {
    // True whenever the field was read from the stream or set on the builder, even if its value
    // equals the default.
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter = 1;</code>
   */
  @Override
  public com.adobe.mcloud.protocol.offer.decision.SdmParameter getSdmParameter() {
    // Never returns null, so an absent field reads as an empty SdmParameter; use hasSdmParameter
    // to tell absent from empty.
    return sdmParameter_ == null ? com.adobe.mcloud.protocol.offer.decision.SdmParameter.getDefaultInstance() : sdmParameter_;
  }
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter = 1;</code>
   */
  @Override
  public com.adobe.mcloud.protocol.offer.decision.SdmParameterOrBuilder getSdmParameterOrBuilder() {
    // The message exposes no setters, so the stored nested message itself serves as the OrBuilder
    // view.
    return sdmParameter_ == null ? com.adobe.mcloud.protocol.offer.decision.SdmParameter.getDefaultInstance() : sdmParameter_;
  }

  public static final int SIMPLEPARAMETER_FIELD_NUMBER = 2;
  /**
   * Holds either a String or the ByteString read from the wire. The getters convert lazily and
   * store the converted form back, and volatile makes that replacement visible to other threads
   * reading the same message.
   */
  private volatile Object simpleParameter_;
  /**
   * <code>optional string simpleParameter = 2;</code>
   */
  @Override
  public boolean hasSimpleParameter() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional string simpleParameter = 2;</code>
   */
  @Override
  public String getSimpleParameter() {
    // Example: bytes from the wire are decoded on the first call. If they are valid UTF-8, the
    // String replaces the ByteString, so later calls skip decoding. Invalid bytes are decoded
    // again on every call (toStringUtf8 substitutes replacement characters), and the raw bytes are
    // kept, so writeTo still writes them unchanged.
    Object ref = simpleParameter_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        simpleParameter_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string simpleParameter = 2;</code>
   */
  @Override
  public ByteString
      getSimpleParameterBytes() {
    // The reverse of getSimpleParameter: a String is encoded to UTF-8 once, and the ByteString is
    // stored in its place for later calls and for serialization.
    Object ref = simpleParameter_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      simpleParameter_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int DATASOURCEPARAMETER_FIELD_NUMBER = 3;
  private com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter_;
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter = 3;</code>
   */
  @Override
  public boolean hasDataSourceParameter() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter = 3;</code>
   */
  @Override
  public com.adobe.mcloud.protocol.offer.decision.DataSourceParameter getDataSourceParameter() {
    // Same null-to-default rule as getSdmParameter; use hasDataSourceParameter to tell absence
    // apart.
    return dataSourceParameter_ == null ? com.adobe.mcloud.protocol.offer.decision.DataSourceParameter.getDefaultInstance() : dataSourceParameter_;
  }
  /**
   * <code>optional .com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter = 3;</code>
   */
  @Override
  public com.adobe.mcloud.protocol.offer.decision.DataSourceParameterOrBuilder getDataSourceParameterOrBuilder() {
    return dataSourceParameter_ == null ? com.adobe.mcloud.protocol.offer.decision.DataSourceParameter.getDefaultInstance() : dataSourceParameter_;
  }

  /**
   * Tri-state cache: -1 means not yet computed, 0 means false, 1 means true. Caching holds because
   * the message's fields are never reassigned to different values after construction.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // This type has no required fields of its own. It is initialized only if every present nested
    // message is, and absent nested fields are never checked.
    if (hasSdmParameter()) {
      if (!getSdmParameter().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasDataSourceParameter()) {
      if (!getDataSourceParameter().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fields are written in ascending field-number order, followed by the preserved unknown
    // fields.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeMessage(1, getSdmParameter());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      // writeString accepts either form held in simpleParameter_: a String is written as UTF-8, a
      // ByteString as is.
      GeneratedMessageV3.writeString(output, 2, simpleParameter_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeMessage(3, getDataSourceParameter());
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until the first call; afterwards the stored size is returned without
    // walking the fields again.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // computeMessageSize counts the tag, the length prefix and the nested message's own size.
      // For example, a 5-byte SdmParameter costs 1 tag byte + 1 length byte + 5 = 7 bytes.
      size += CodedOutputStream
        .computeMessageSize(1, getSdmParameter());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += GeneratedMessageV3.computeStringSize(2, simpleParameter_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeMessageSize(3, getDataSourceParameter());
    }
    // Unknown fields count toward the size because writeTo emits them too.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects of any other class fall back to the base class comparison.
    if (!(obj instanceof com.adobe.mcloud.protocol.offer.decision.ParameterName)) {
      return super.equals(obj);
    }
    com.adobe.mcloud.protocol.offer.decision.ParameterName other = (com.adobe.mcloud.protocol.offer.decision.ParameterName) obj;

    boolean result = true;
    // Presence must match first, so a field set to its default value differs from an absent one.
    // Values are compared only when present, and unknown fields take part as well.
    result = result && (hasSdmParameter() == other.hasSdmParameter());
    if (hasSdmParameter()) {
      result = result && getSdmParameter()
          .equals(other.getSdmParameter());
    }
    result = result && (hasSimpleParameter() == other.hasSimpleParameter());
    if (hasSimpleParameter()) {
      // Strings are compared after decoding, so one message holding a ByteString and another
      // holding the same text as a String compare equal.
      result = result && getSimpleParameter()
          .equals(other.getSimpleParameter());
    }
    result = result && (hasDataSourceParameter() == other.hasDataSourceParameter());
    if (hasDataSourceParameter()) {
      result = result && getDataSourceParameter()
          .equals(other.getDataSourceParameter());
    }
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    // A computed hash of 0 cannot be told apart from not yet computed, so it would be recomputed
    // on each call, with the same result.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each present field mixes in its field number and then its value, so the same value under
    // different fields gives different hashes, and absent fields add nothing. The descriptor hash
    // ties the result to this message type.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasSdmParameter()) {
      hash = (37 * hash) + SDMPARAMETER_FIELD_NUMBER;
      hash = (53 * hash) + getSdmParameter().hashCode();
    }
    if (hasSimpleParameter()) {
      hash = (37 * hash) + SIMPLEPARAMETER_FIELD_NUMBER;
      hash = (53 * hash) + getSimpleParameter().hashCode();
    }
    if (hasDataSourceParameter()) {
      hash = (37 * hash) + DATASOURCEPARAMETER_FIELD_NUMBER;
      hash = (53 * hash) + getDataSourceParameter().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Each parseFrom overload parses the whole input through PARSER and fails if the result is not
   * initialized. The registry variants pass the registry on to nested message parsing.
   */
  public static com.adobe.mcloud.protocol.offer.decision.ParameterName parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.adobe.mcloud.protocol.offer.decision.ParameterName parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.adobe.mcloud.protocol.offer.decision.ParameterName parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.adobe.mcloud.protocol.offer.decision.ParameterName parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.adobe.mcloud.protocol.offer.decision.ParameterName parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.adobe.mcloud.protocol.offer.decision.ParameterName parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Reads to the end of the stream. parseWithIOException lets plain stream errors surface as
   * IOException instead of an InvalidProtocolBufferException wrapper.
   */
  public static com.adobe.mcloud.protocol.offer.decision.ParameterName parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.adobe.mcloud.protocol.offer.decision.ParameterName parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length first and then exactly that many bytes, so several messages can be read
   * one after another from one stream. Returns null if the stream is already at its end.
   */
  public static com.adobe.mcloud.protocol.offer.decision.ParameterName parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static com.adobe.mcloud.protocol.offer.decision.ParameterName parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads from the stream's current position up to its end or its current limit.
   */
  public static com.adobe.mcloud.protocol.offer.decision.ParameterName parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.adobe.mcloud.protocol.offer.decision.ParameterName parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // toBuilder on the default instance returns a fresh empty Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.adobe.mcloud.protocol.offer.decision.ParameterName prototype) {
    // Copies every present field of the prototype into a new builder; the prototype itself is not
    // modified.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so the merge is skipped for it.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder created with a parent reports its changes to that parent, so edits made through a
    // nested builder mark the enclosing builder as changed.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.adobe.mcloud.protocol.offer.decision.ParameterName}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.adobe.mcloud.protocol.offer.decision.ParameterName)
      com.adobe.mcloud.protocol.offer.decision.ParameterNameOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return com.adobe.mcloud.protocol.offer.decision.Decision.internal_static_com_adobe_mcloud_protocol_offer_decision_ParameterName_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.adobe.mcloud.protocol.offer.decision.Decision.internal_static_com_adobe_mcloud_protocol_offer_decision_ParameterName_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.adobe.mcloud.protocol.offer.decision.ParameterName.class, com.adobe.mcloud.protocol.offer.decision.ParameterName.Builder.class);
    }

    // Construct using com.adobe.mcloud.protocol.offer.decision.ParameterName.newBuilder()
    private Builder() {
      // Field builders for the nested messages are created here only when alwaysUseFieldBuilders
      // is set; otherwise they appear on the first get...FieldBuilder call.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // When set, both nested field builders are created up front, so every later access goes
      // through them.
      if (com.adobe.mcloud.protocol.offer.decision.ParameterName.alwaysUseFieldBuilders) {
        getSdmParameterFieldBuilder();
        getDataSourceParameterFieldBuilder();
      }
    }
    @Override
    public Builder clear() {
      super.clear();
      // Empties whichever storage is active for the nested field: the plain reference when no
      // field builder exists, otherwise the field builder, which stays attached.
      if (sdmParameterBuilder_ == null) {
        sdmParameter_ = null;
      } else {
        sdmParameterBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000001);
      // The string goes back to empty text and its bit is cleared, so hasSimpleParameter becomes
      // false.
      simpleParameter_ = "";
      bitField0_ = (bitField0_ & ~0x00000002);
      if (dataSourceParameterBuilder_ == null) {
        dataSourceParameter_ = null;
      } else {
        dataSourceParameterBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000004);
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return com.adobe.mcloud.protocol.offer.decision.Decision.internal_static_com_adobe_mcloud_protocol_offer_decision_ParameterName_descriptor;
    }

    @Override
    public com.adobe.mcloud.protocol.offer.decision.ParameterName getDefaultInstanceForType() {
      return com.adobe.mcloud.protocol.offer.decision.ParameterName.getDefaultInstance();
    }

    @Override
    public com.adobe.mcloud.protocol.offer.decision.ParameterName build() {
      // Differs from buildPartial only by the isInitialized check on the nested messages; use
      // buildPartial to get a message even when a nested one is incomplete.
      com.adobe.mcloud.protocol.offer.decision.ParameterName result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public com.adobe.mcloud.protocol.offer.decision.ParameterName buildPartial() {
      com.adobe.mcloud.protocol.offer.decision.ParameterName result = new com.adobe.mcloud.protocol.offer.decision.ParameterName(this);
      // Presence bits are copied one by one into a fresh mask for the message. Field values are
      // copied regardless of their bit, so a cleared field carries its reset value, which the
      // message ignores because the bit is off.
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      if (sdmParameterBuilder_ == null) {
        result.sdmParameter_ = sdmParameter_;
      } else {
        // With a field builder active, its current state is built into a message, and the field
        // builder stays usable afterwards.
        result.sdmParameter_ = sdmParameterBuilder_.build();
      }
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      // The stored form, String or ByteString, is shared with the message as is, without decoding.
      result.simpleParameter_ = simpleParameter_;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      if (dataSourceParameterBuilder_ == null) {
        result.dataSourceParameter_ = dataSourceParameter_;
      } else {
        result.dataSourceParameter_ = dataSourceParameterBuilder_.build();
      }
      result.bitField0_ = to_bitField0_;
      // onBuilt marks the builder clean, so the next change notifies any parent builder again.
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return (Builder) super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return (Builder) super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return (Builder) super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return (Builder) super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      // An instance of this exact class takes the typed merge below; any other Message is merged
      // field by field by the base class.
      if (other instanceof com.adobe.mcloud.protocol.offer.decision.ParameterName) {
        return mergeFrom((com.adobe.mcloud.protocol.offer.decision.ParameterName)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(com.adobe.mcloud.protocol.offer.decision.ParameterName other) {
      // Merging the shared default instance changes nothing, because none of its fields are
      // present.
      if (other == com.adobe.mcloud.protocol.offer.decision.ParameterName.getDefaultInstance()) return this;
      if (other.hasSdmParameter()) {
        // Nested messages are merged recursively, while the string is overwritten. For example,
        // merging a simpleParameter of "b" into a builder holding "a" leaves "b", whereas merging
        // two SdmParameter values keeps the subfields of both.
        mergeSdmParameter(other.getSdmParameter());
      }
      if (other.hasSimpleParameter()) {
        bitField0_ |= 0x00000002;
        // Copies the other message's stored form directly, without decoding it.
        simpleParameter_ = other.simpleParameter_;
        onChanged();
      }
      if (other.hasDataSourceParameter()) {
        mergeDataSourceParameter(other.getDataSourceParameter());
      }
      this.mergeUnknownFields(other.unknownFields);
      // Called even when only unknown fields were merged, so a parent builder still learns of the
      // change.
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // Same rule as the message's isInitialized, but without memoization, because the builder's
      // contents can still change.
      if (hasSdmParameter()) {
        if (!getSdmParameter().isInitialized()) {
          return false;
        }
      }
      if (hasDataSourceParameter()) {
        if (!getDataSourceParameter().isInitialized()) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      com.adobe.mcloud.protocol.offer.decision.ParameterName parsedMessage = null;
      try {
        // parsePartialFrom skips the initialization check, so incomplete nested messages are still
        // merged.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error, the fields read before the error are recovered from the exception and
        // merged in the finally block. The builder keeps them while the exception still
        // propagates.
        parsedMessage = (com.adobe.mcloud.protocol.offer.decision.ParameterName) e.getUnfinishedMessage();
        // unwrapIOException rethrows the underlying IOException when the failure came from the
        // stream itself rather than from malformed bytes.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * The builder's own presence mask, with the same bit layout as the message's; only
     * buildPartial copies it into a message.
     */
    private int bitField0_;

    /**
     * At most one of sdmParameter_ and sdmParameterBuilder_ holds the value. Once the field
     * builder exists, sdmParameter_ is null and all access goes through the field builder.
     */
    private com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter_ = null;
    private SingleFieldBuilderV3<
        com.adobe.mcloud.protocol.offer.decision.SdmParameter, com.adobe.mcloud.protocol.offer.decision.SdmParameter.Builder, com.adobe.mcloud.protocol.offer.decision.SdmParameterOrBuilder> sdmParameterBuilder_;
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter = 1;</code>
     */
    public boolean hasSdmParameter() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter = 1;</code>
     */
    public com.adobe.mcloud.protocol.offer.decision.SdmParameter getSdmParameter() {
      // Reads from whichever storage is active and never returns null.
      if (sdmParameterBuilder_ == null) {
        return sdmParameter_ == null ? com.adobe.mcloud.protocol.offer.decision.SdmParameter.getDefaultInstance() : sdmParameter_;
      } else {
        return sdmParameterBuilder_.getMessage();
      }
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter = 1;</code>
     */
    public Builder setSdmParameter(com.adobe.mcloud.protocol.offer.decision.SdmParameter value) {
      if (sdmParameterBuilder_ == null) {
        // Null is rejected directly when no field builder exists.
        if (value == null) {
          throw new NullPointerException();
        }
        sdmParameter_ = value;
        onChanged();
      } else {
        sdmParameterBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter = 1;</code>
     */
    public Builder setSdmParameter(
        com.adobe.mcloud.protocol.offer.decision.SdmParameter.Builder builderForValue) {
      if (sdmParameterBuilder_ == null) {
        // The given builder is built immediately, so later changes to builderForValue do not reach
        // this builder. build also throws if that value is not initialized.
        sdmParameter_ = builderForValue.build();
        onChanged();
      } else {
        sdmParameterBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter = 1;</code>
     */
    public Builder mergeSdmParameter(com.adobe.mcloud.protocol.offer.decision.SdmParameter value) {
      if (sdmParameterBuilder_ == null) {
        // Merges only when a non-default value is already present; otherwise the incoming value is
        // stored as is. Example: with no SdmParameter set, value is stored directly. With one set,
        // the two are combined through a temporary builder whose buildPartial accepts an
        // incomplete result without error.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            sdmParameter_ != null &&
            sdmParameter_ != com.adobe.mcloud.protocol.offer.decision.SdmParameter.getDefaultInstance()) {
          sdmParameter_ =
            com.adobe.mcloud.protocol.offer.decision.SdmParameter.newBuilder(sdmParameter_).mergeFrom(value).buildPartial();
        } else {
          sdmParameter_ = value;
        }
        onChanged();
      } else {
        // With a field builder active, the merge happens inside it, so any builder returned
        // earlier by getSdmParameterBuilder sees the merged fields.
        sdmParameterBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter = 1;</code>
     */
    public Builder clearSdmParameter() {
      if (sdmParameterBuilder_ == null) {
        sdmParameter_ = null;
        onChanged();
      } else {
        sdmParameterBuilder_.clear();
      }
      // Clearing drops the presence bit; an existing field builder is emptied but kept.
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter = 1;</code>
     */
    public com.adobe.mcloud.protocol.offer.decision.SdmParameter.Builder getSdmParameterBuilder() {
      // Asking for the nested builder marks the field present at once, even if nothing is then set
      // on it. From then on the field's state lives in the field builder.
      bitField0_ |= 0x00000001;
      onChanged();
      return getSdmParameterFieldBuilder().getBuilder();
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter = 1;</code>
     */
    public com.adobe.mcloud.protocol.offer.decision.SdmParameterOrBuilder getSdmParameterOrBuilder() {
      if (sdmParameterBuilder_ != null) {
        // Returns a live view when a field builder exists, so it reflects later edits made through
        // getSdmParameterBuilder.
        return sdmParameterBuilder_.getMessageOrBuilder();
      } else {
        return sdmParameter_ == null ?
            com.adobe.mcloud.protocol.offer.decision.SdmParameter.getDefaultInstance() : sdmParameter_;
      }
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.SdmParameter sdmParameter = 1;</code>
     */
    private SingleFieldBuilderV3<
        com.adobe.mcloud.protocol.offer.decision.SdmParameter, com.adobe.mcloud.protocol.offer.decision.SdmParameter.Builder, com.adobe.mcloud.protocol.offer.decision.SdmParameterOrBuilder> 
        getSdmParameterFieldBuilder() {
      if (sdmParameterBuilder_ == null) {
        // The field builder is seeded with the current value, linked to this builder as its parent
        // for change notification, and told whether this builder is clean. sdmParameter_ is nulled
        // right after, so the value is stored in only one place.
        sdmParameterBuilder_ = new SingleFieldBuilderV3<
            com.adobe.mcloud.protocol.offer.decision.SdmParameter, com.adobe.mcloud.protocol.offer.decision.SdmParameter.Builder, com.adobe.mcloud.protocol.offer.decision.SdmParameterOrBuilder>(
                getSdmParameter(),
                getParentForChildren(),
                isClean());
        sdmParameter_ = null;
      }
      return sdmParameterBuilder_;
    }

    /**
     * Holds a String or a ByteString, as in the message, and starts as empty text.
     */
    private Object simpleParameter_ = "";
    /**
     * <code>optional string simpleParameter = 2;</code>
     */
    public boolean hasSimpleParameter() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string simpleParameter = 2;</code>
     */
    public String getSimpleParameter() {
      // Same lazy UTF-8 decoding and store-back as the message's getter: only valid UTF-8 replaces
      // the stored bytes.
      Object ref = simpleParameter_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          simpleParameter_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>optional string simpleParameter = 2;</code>
     */
    public ByteString
        getSimpleParameterBytes() {
      Object ref = simpleParameter_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        simpleParameter_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>optional string simpleParameter = 2;</code>
     */
    public Builder setSimpleParameter(
        String value) {
      // Null is rejected. An empty string is accepted and still marks the field present, so it is
      // written to the wire.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      simpleParameter_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional string simpleParameter = 2;</code>
     */
    public Builder clearSimpleParameter() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Resets to the default instance's value, which is empty text because the no-argument
      // constructor sets it so.
      simpleParameter_ = getDefaultInstance().getSimpleParameter();
      onChanged();
      return this;
    }
    /**
     * <code>optional string simpleParameter = 2;</code>
     */
    public Builder setSimpleParameterBytes(
        ByteString value) {
      // Stores the bytes without a UTF-8 check; getSimpleParameter decodes them later and keeps
      // them as bytes if they are invalid.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      simpleParameter_ = value;
      onChanged();
      return this;
    }

    /**
     * Same split storage as sdmParameter_: a plain reference until
     * getDataSourceParameterFieldBuilder creates the field builder, after which this reference is
     * null.
     */
    private com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter_ = null;
    private SingleFieldBuilderV3<
        com.adobe.mcloud.protocol.offer.decision.DataSourceParameter, com.adobe.mcloud.protocol.offer.decision.DataSourceParameter.Builder, com.adobe.mcloud.protocol.offer.decision.DataSourceParameterOrBuilder> dataSourceParameterBuilder_;
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter = 3;</code>
     */
    public boolean hasDataSourceParameter() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter = 3;</code>
     */
    public com.adobe.mcloud.protocol.offer.decision.DataSourceParameter getDataSourceParameter() {
      // Reads from whichever storage is active and never returns null.
      if (dataSourceParameterBuilder_ == null) {
        return dataSourceParameter_ == null ? com.adobe.mcloud.protocol.offer.decision.DataSourceParameter.getDefaultInstance() : dataSourceParameter_;
      } else {
        return dataSourceParameterBuilder_.getMessage();
      }
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter = 3;</code>
     */
    public Builder setDataSourceParameter(com.adobe.mcloud.protocol.offer.decision.DataSourceParameter value) {
      if (dataSourceParameterBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        dataSourceParameter_ = value;
        onChanged();
      } else {
        dataSourceParameterBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000004;
      return this;
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter = 3;</code>
     */
    public Builder setDataSourceParameter(
        com.adobe.mcloud.protocol.offer.decision.DataSourceParameter.Builder builderForValue) {
      if (dataSourceParameterBuilder_ == null) {
        dataSourceParameter_ = builderForValue.build();
        onChanged();
      } else {
        dataSourceParameterBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000004;
      return this;
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter = 3;</code>
     */
    public Builder mergeDataSourceParameter(com.adobe.mcloud.protocol.offer.decision.DataSourceParameter value) {
      if (dataSourceParameterBuilder_ == null) {
        // Same rule as mergeSdmParameter: combine with an existing non-default value, otherwise
        // store the incoming value as is.
        if (((bitField0_ & 0x00000004) == 0x00000004) &&
            dataSourceParameter_ != null &&
            dataSourceParameter_ != com.adobe.mcloud.protocol.offer.decision.DataSourceParameter.getDefaultInstance()) {
          dataSourceParameter_ =
            com.adobe.mcloud.protocol.offer.decision.DataSourceParameter.newBuilder(dataSourceParameter_).mergeFrom(value).buildPartial();
        } else {
          dataSourceParameter_ = value;
        }
        onChanged();
      } else {
        dataSourceParameterBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000004;
      return this;
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter = 3;</code>
     */
    public Builder clearDataSourceParameter() {
      if (dataSourceParameterBuilder_ == null) {
        dataSourceParameter_ = null;
        onChanged();
      } else {
        dataSourceParameterBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000004);
      return this;
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter = 3;</code>
     */
    public com.adobe.mcloud.protocol.offer.decision.DataSourceParameter.Builder getDataSourceParameterBuilder() {
      // As with getSdmParameterBuilder, the presence bit is set before any edit is made through
      // the returned builder.
      bitField0_ |= 0x00000004;
      onChanged();
      return getDataSourceParameterFieldBuilder().getBuilder();
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter = 3;</code>
     */
    public com.adobe.mcloud.protocol.offer.decision.DataSourceParameterOrBuilder getDataSourceParameterOrBuilder() {
      if (dataSourceParameterBuilder_ != null) {
        return dataSourceParameterBuilder_.getMessageOrBuilder();
      } else {
        return dataSourceParameter_ == null ?
            com.adobe.mcloud.protocol.offer.decision.DataSourceParameter.getDefaultInstance() : dataSourceParameter_;
      }
    }
    /**
     * <code>optional .com.adobe.mcloud.protocol.offer.decision.DataSourceParameter dataSourceParameter = 3;</code>
     */
    private SingleFieldBuilderV3<
        com.adobe.mcloud.protocol.offer.decision.DataSourceParameter, com.adobe.mcloud.protocol.offer.decision.DataSourceParameter.Builder, com.adobe.mcloud.protocol.offer.decision.DataSourceParameterOrBuilder> 
        getDataSourceParameterFieldBuilder() {
      if (dataSourceParameterBuilder_ == null) {
        // Moves the current value into a new field builder and nulls dataSourceParameter_, so only
        // one copy is kept.
        dataSourceParameterBuilder_ = new SingleFieldBuilderV3<
            com.adobe.mcloud.protocol.offer.decision.DataSourceParameter, com.adobe.mcloud.protocol.offer.decision.DataSourceParameter.Builder, com.adobe.mcloud.protocol.offer.decision.DataSourceParameterOrBuilder>(
                getDataSourceParameter(),
                getParentForChildren(),
                isClean());
        dataSourceParameter_ = null;
      }
      return dataSourceParameterBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Only narrows the return type to Builder so calls can be chained; the base class does the
      // work.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:com.adobe.mcloud.protocol.offer.decision.ParameterName)
  }

  // @@protoc_insertion_point(class_scope:com.adobe.mcloud.protocol.offer.decision.ParameterName)
  private static final com.adobe.mcloud.protocol.offer.decision.ParameterName DEFAULT_INSTANCE;
  static {
    // Has no fields present and empty text for the string. newBuilder, toBuilder and mergeFrom
    // compare against it by identity.
    DEFAULT_INSTANCE = new com.adobe.mcloud.protocol.offer.decision.ParameterName();
  }

  public static com.adobe.mcloud.protocol.offer.decision.ParameterName getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Every message is created through the stream constructor by this one instance, which parser()
   * and getParserForType also return.
   */
  @Deprecated public static final Parser<ParameterName>
      PARSER = new AbstractParser<ParameterName>() {
    @Override
    public ParameterName parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Returns the message without checking isInitialized; the parseFrom methods of
      // AbstractParser add that check.
      return new ParameterName(input, extensionRegistry);
    }
  };

  public static Parser<ParameterName> parser() {
    return PARSER;
  }

  @Override
  public Parser<ParameterName> getParserForType() {
    return PARSER;
  }

  @Override
  public com.adobe.mcloud.protocol.offer.decision.ParameterName getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
