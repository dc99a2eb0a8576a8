/*
 * Defines one protobuf message type, ServiceUsage, with three required fields: a service name
 * string and two 64-bit integers, storage used and timestamp. It also defines the message's
 * builder and parser. Incoming bytes are decoded by a private stream constructor that PARSER
 * wraps; every parseFrom overload and Builder.mergeFrom(CodedInputStream) route through PARSER.
 * The outer class's static block builds the file descriptor and a field accessor table, which the
 * descriptor lookups and reflective builder calls depend on. A built message is never changed
 * again; all mutation goes through Builder, whose presence bits in bitField0_ mirror the message's
 * bit for bit.
 */
package com.adobe.quota.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Common {
    private Common() {}

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Widens the full registry to the lite overload, so both registry kinds take the same path.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * Read-side view shared by the message and its Builder, so code that only reads the three
     * fields can accept either one.
     */
    public interface ServiceUsageOrBuilder
            extends MessageOrBuilder {

        boolean hasServiceName();

        String getServiceName();

        ByteString
        getServiceNameBytes();

        boolean hasStorageUsed();

        long getStorageUsed();

        boolean hasTimestamp();

        long getTimestamp();
    }

    /**
     * Each field has a presence bit in bitField0_: 0x1 for serviceName, 0x2 for storageUsed and
     * 0x4 for timestamp. A getter on an absent field returns the default ("" or 0) instead of
     * failing, so callers that care about presence must check hasX first.
     */
    public static final class ServiceUsage extends
            GeneratedMessageV3 implements ServiceUsageOrBuilder {
        private static final long serialVersionUID = 0L;

        /**
         * Used only by buildPartial, which assigns every field and the presence bits right after
         * this call.
         */
        private ServiceUsage(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Seeds the defaults for the shared default instance, and gives the parsing constructor
         * its starting values.
         */
        private ServiceUsage() {
            serviceName_ = "";
            storageUsed_ = 0L;
            timestamp_ = 0L;
        }

        public final UnknownFieldSet
        getUnknownFields() {
            return unknownFields;
        }

        private ServiceUsage(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Runs the defaults first, so any field missing from the input stays at "" or 0 with
            // its presence bit clear.
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input, which ends the loop through case 0.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        // Tags not matched below are kept in unknownFields, so re-serializing
                        // preserves them. parseUnknownField returns false on an end-group tag,
                        // which also stops the loop.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 shifted left by 3, combined with wire type 2
                        // (length-delimited). The raw bytes are stored without a UTF-8 check, and
                        // the conversion to String is put off until getServiceName. If a field
                        // occurs twice, the later value overwrites the earlier one.
                        case 10: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000001;
                            serviceName_ = bs;
                            break;
                        }
                        // Tag 16 is field 2 with wire type 0 (varint).
                        case 16: {
                            bitField0_ |= 0x00000002;
                            storageUsed_ = input.readInt64();
                            break;
                        }
                        // Tag 24 is field 3 with wire type 0 (varint).
                        case 24: {
                            bitField0_ |= 0x00000004;
                            timestamp_ = input.readInt64();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception, so callers such as
                // Builder.mergeFrom can keep the fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Non-protobuf I/O errors are wrapped, so this constructor only ever throws
                // InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Sits in finally so that an unfinished message handed out with an exception still
                // carries the unknown fields read so far.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return com.adobe.quota.protocol.Common.internal_static_com_adobe_quota_protocol_ServiceUsage_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return com.adobe.quota.protocol.Common.internal_static_com_adobe_quota_protocol_ServiceUsage_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            com.adobe.quota.protocol.Common.ServiceUsage.class, com.adobe.quota.protocol.Common.ServiceUsage.Builder.class);
        }

        /**
         * Presence bits for the three fields; the masks are listed on the class.
         */
        private int bitField0_;
        public static final int SERVICENAME_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString, and the two getters below swap it lazily between
         * those forms. Both types are immutable, so a concurrent reader sees one complete value or
         * the other.
         */
        private volatile Object serviceName_;

        public boolean hasServiceName() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Decodes the stored bytes on first call and caches the String in their place.
         */
        public String getServiceName() {
            Object ref = serviceName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Caches only valid UTF-8. Invalid bytes are decoded again on every call (with
                // replacement characters), and the raw bytes stay stored, so serialization writes
                // them back unchanged.
                if (bs.isValidUtf8()) {
                    serviceName_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a stored String once and caches the bytes, so later serializations do not
         * re-encode it.
         */
        public ByteString
        getServiceNameBytes() {
            Object ref = serviceName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                serviceName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STORAGEUSED_FIELD_NUMBER = 2;
        private long storageUsed_;

        public boolean hasStorageUsed() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public long getStorageUsed() {
            return storageUsed_;
        }

        public static final int TIMESTAMP_FIELD_NUMBER = 3;
        private long timestamp_;

        public boolean hasTimestamp() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public long getTimestamp() {
            return timestamp_;
        }

        /**
         * Memo of the required-field check: -1 means not yet computed, 0 means false and 1 means
         * true. Caching is valid because a built message never changes.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // All three fields are required, so the first absent one decides the result.
            if (!hasServiceName()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasStorageUsed()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasTimestamp()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only the fields whose presence bit is set, in field-number order, then appends
         * the unknown fields. writeString accepts either form of serviceName_.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                GeneratedMessageV3.writeString(output, 1, serviceName_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(2, storageUsed_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt64(3, timestamp_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * memoizedSize of -1 means not yet computed. For example, storageUsed = 300 costs 1 tag
         * byte plus a 2-byte varint, so 3 bytes; a negative int64 costs 1 + 10 = 11 bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += GeneratedMessageV3.computeStringSize(1, serviceName_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt64Size(2, storageUsed_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeInt64Size(3, timestamp_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares presence as well as value, so a field set explicitly to 0 differs from an
         * absent one. Objects of other types fall back to the superclass comparison.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof com.adobe.quota.protocol.Common.ServiceUsage)) {
                return super.equals(obj);
            }
            com.adobe.quota.protocol.Common.ServiceUsage other = (com.adobe.quota.protocol.Common.ServiceUsage) obj;

            boolean result = true;
            result = result && (hasServiceName() == other.hasServiceName());
            if (hasServiceName()) {
                result = result && getServiceName()
                        .equals(other.getServiceName());
            }
            result = result && (hasStorageUsed() == other.hasStorageUsed());
            if (hasStorageUsed()) {
                result = result && (getStorageUsed()
                        == other.getStorageUsed());
            }
            result = result && (hasTimestamp() == other.hasTimestamp());
            if (hasTimestamp()) {
                result = result && (getTimestamp()
                        == other.getTimestamp());
            }
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // 0 marks the hash as not computed, so a hash that happens to come out as 0 is
            // recomputed on every call.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            // Mixing in the descriptor lets messages of different types with equal field values
            // hash differently.
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasServiceName()) {
                // Each present field adds its field number and its value, so the same value in a
                // different field changes the hash.
                hash = (37 * hash) + SERVICENAME_FIELD_NUMBER;
                hash = (53 * hash) + getServiceName().hashCode();
            }
            if (hasStorageUsed()) {
                hash = (37 * hash) + STORAGEUSED_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        getStorageUsed());
            }
            if (hasTimestamp()) {
                hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        getTimestamp());
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The parseFrom overloads go through PARSER's parseFrom, which rejects input that lacks
         * any of the three required fields with InvalidProtocolBufferException.
         */
        public static com.adobe.quota.protocol.Common.ServiceUsage parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static com.adobe.quota.protocol.Common.ServiceUsage parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static com.adobe.quota.protocol.Common.ServiceUsage parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static com.adobe.quota.protocol.Common.ServiceUsage parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static com.adobe.quota.protocol.Common.ServiceUsage parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static com.adobe.quota.protocol.Common.ServiceUsage parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream variants unwrap I/O failures, so callers get the underlying IOException rather
         * than the protobuf wrapper.
         */
        public static com.adobe.quota.protocol.Common.ServiceUsage parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static com.adobe.quota.protocol.Common.ServiceUsage parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can be read one after another from one stream.
         */
        public static com.adobe.quota.protocol.Common.ServiceUsage parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static com.adobe.quota.protocol.Common.ServiceUsage parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static com.adobe.quota.protocol.Common.ServiceUsage parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static com.adobe.quota.protocol.Common.ServiceUsage parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public com.adobe.quota.protocol.Common.ServiceUsage.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts from the default instance, which toBuilder turns into an empty Builder.
         */
        public static com.adobe.quota.protocol.Common.ServiceUsage.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static com.adobe.quota.protocol.Common.ServiceUsage.Builder newBuilder(com.adobe.quota.protocol.Common.ServiceUsage prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Skips the merge for the default instance, since it has no present fields to copy.
         */
        public com.adobe.quota.protocol.Common.ServiceUsage.Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected com.adobe.quota.protocol.Common.ServiceUsage.Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of ServiceUsage: setters set presence bits, build() checks the
         * required fields, and buildPartial() snapshots the current state into a new message.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<com.adobe.quota.protocol.Common.ServiceUsage.Builder>
                implements com.adobe.quota.protocol.Common.ServiceUsageOrBuilder {

            public static final Descriptors.Descriptor
            getDescriptor() {
                return com.adobe.quota.protocol.Common.internal_static_com_adobe_quota_protocol_ServiceUsage_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return com.adobe.quota.protocol.Common.internal_static_com_adobe_quota_protocol_ServiceUsage_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                com.adobe.quota.protocol.Common.ServiceUsage.class, com.adobe.quota.protocol.Common.ServiceUsage.Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (com.adobe.quota.protocol.Common.ServiceUsage.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Resets each value and clears its presence bit, so a later buildPartial copies
             * defaults for unset fields.
             */
            public com.adobe.quota.protocol.Common.ServiceUsage.Builder clear() {
                super.clear();
                serviceName_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                storageUsed_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                timestamp_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return com.adobe.quota.protocol.Common.internal_static_com_adobe_quota_protocol_ServiceUsage_descriptor;
            }

            public com.adobe.quota.protocol.Common.ServiceUsage getDefaultInstanceForType() {
                return com.adobe.quota.protocol.Common.ServiceUsage.getDefaultInstance();
            }

            /**
             * Same as buildPartial, except that it throws if any required field is absent. For
             * example, with only serviceName set, isInitialized fails at storageUsed.
             */
            public com.adobe.quota.protocol.Common.ServiceUsage build() {
                com.adobe.quota.protocol.Common.ServiceUsage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value whether or not it is set; unset builder fields already hold their
             * defaults. The presence bits are carried over one to one.
             */
            public com.adobe.quota.protocol.Common.ServiceUsage buildPartial() {
                com.adobe.quota.protocol.Common.ServiceUsage result = new com.adobe.quota.protocol.Common.ServiceUsage(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // Shares the reference rather than copying it, since both possible forms are
                // immutable.
                result.serviceName_ = serviceName_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.storageUsed_ = storageUsed_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.timestamp_ = timestamp_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public com.adobe.quota.protocol.Common.ServiceUsage.Builder clone() {
                return (com.adobe.quota.protocol.Common.ServiceUsage.Builder) super.clone();
            }

            public com.adobe.quota.protocol.Common.ServiceUsage.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (com.adobe.quota.protocol.Common.ServiceUsage.Builder) super.setField(field, value);
            }

            public com.adobe.quota.protocol.Common.ServiceUsage.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (com.adobe.quota.protocol.Common.ServiceUsage.Builder) super.clearField(field);
            }

            public com.adobe.quota.protocol.Common.ServiceUsage.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (com.adobe.quota.protocol.Common.ServiceUsage.Builder) super.clearOneof(oneof);
            }

            public com.adobe.quota.protocol.Common.ServiceUsage.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return (com.adobe.quota.protocol.Common.ServiceUsage.Builder) super.setRepeatedField(field, index, value);
            }

            public com.adobe.quota.protocol.Common.ServiceUsage.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (com.adobe.quota.protocol.Common.ServiceUsage.Builder) super.addRepeatedField(field, value);
            }

            /**
             * Dispatches to the typed merge when it can. Any other Message goes through the
             * superclass's descriptor-based merge.
             */
            public com.adobe.quota.protocol.Common.ServiceUsage.Builder mergeFrom(Message other) {
                if (other instanceof com.adobe.quota.protocol.Common.ServiceUsage) {
                    return mergeFrom((com.adobe.quota.protocol.Common.ServiceUsage) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Overwrites only the fields present in other; absent fields leave this builder's
             * values alone. Unknown fields are merged in, not replaced.
             */
            public com.adobe.quota.protocol.Common.ServiceUsage.Builder mergeFrom(com.adobe.quota.protocol.Common.ServiceUsage other) {
                // An identity check against the default instance is enough to skip the merge,
                // because that instance has no present fields.
                if (other == com.adobe.quota.protocol.Common.ServiceUsage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasServiceName()) {
                    bitField0_ |= 0x00000001;
                    // Copies the raw stored form directly, which avoids a UTF-8 decode that
                    // getServiceName would force.
                    serviceName_ = other.serviceName_;
                    onChanged();
                }
                if (other.hasStorageUsed()) {
                    setStorageUsed(other.getStorageUsed());
                }
                if (other.hasTimestamp()) {
                    setTimestamp(other.getTimestamp());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                if (!hasServiceName()) {
                    return false;
                }
                if (!hasStorageUsed()) {
                    return false;
                }
                if (!hasTimestamp()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses with parsePartialFrom, so missing required fields are not an error here; they
             * only surface at build().
             */
            public com.adobe.quota.protocol.Common.ServiceUsage.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                com.adobe.quota.protocol.Common.ServiceUsage parsedMessage = null;
                try {
                    parsedMessage =
                            PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error, takes the partly read message out of the exception before
                    // rethrowing it as an IOException.
                    parsedMessage = (com.adobe.quota.protocol.Common.ServiceUsage) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    // Merges inside finally, so even on failure the builder keeps the fields that
                    // were read before the error.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            /**
             * Same String-or-ByteString representation as the message field, with the same lazy
             * conversions.
             */
            private Object serviceName_ = "";

            public boolean hasServiceName() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public String getServiceName() {
                Object ref = serviceName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        serviceName_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getServiceNameBytes() {
                Object ref = serviceName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    serviceName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Rejects null. The presence bit is set even for "", so an empty name still counts as
             * present and is serialized.
             */
            public com.adobe.quota.protocol.Common.ServiceUsage.Builder setServiceName(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                serviceName_ = value;
                onChanged();
                return this;
            }

            public com.adobe.quota.protocol.Common.ServiceUsage.Builder clearServiceName() {
                bitField0_ = (bitField0_ & ~0x00000001);
                // Resets to the default instance's value, "".
                serviceName_ = getDefaultInstance().getServiceName();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes without a UTF-8 check; getServiceName decodes them later.
             */
            public com.adobe.quota.protocol.Common.ServiceUsage.Builder setServiceNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                serviceName_ = value;
                onChanged();
                return this;
            }

            private long storageUsed_;

            public boolean hasStorageUsed() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public long getStorageUsed() {
                return storageUsed_;
            }

            /**
             * Accepts any long. Negative values serialize as 10-byte varints.
             */
            public com.adobe.quota.protocol.Common.ServiceUsage.Builder setStorageUsed(long value) {
                bitField0_ |= 0x00000002;
                storageUsed_ = value;
                onChanged();
                return this;
            }

            public com.adobe.quota.protocol.Common.ServiceUsage.Builder clearStorageUsed() {
                bitField0_ = (bitField0_ & ~0x00000002);
                storageUsed_ = 0L;
                onChanged();
                return this;
            }

            private long timestamp_;

            public boolean hasTimestamp() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public long getTimestamp() {
                return timestamp_;
            }

            public com.adobe.quota.protocol.Common.ServiceUsage.Builder setTimestamp(long value) {
                bitField0_ |= 0x00000004;
                timestamp_ = value;
                onChanged();
                return this;
            }

            public com.adobe.quota.protocol.Common.ServiceUsage.Builder clearTimestamp() {
                bitField0_ = (bitField0_ & ~0x00000004);
                timestamp_ = 0L;
                onChanged();
                return this;
            }

            public final com.adobe.quota.protocol.Common.ServiceUsage.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final com.adobe.quota.protocol.Common.ServiceUsage.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }

        /**
         * Has every field absent, so its isInitialized() is false. It is shared by newBuilder,
         * getDefaultInstance and the merge shortcut.
         */
        private static final com.adobe.quota.protocol.Common.ServiceUsage DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new com.adobe.quota.protocol.Common.ServiceUsage();
        }

        public static com.adobe.quota.protocol.Common.ServiceUsage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Public field kept for compatibility; parser() and getParserForType() return the same
         * object.
         */
        @Deprecated
        public static final Parser<com.adobe.quota.protocol.Common.ServiceUsage>
                PARSER = new AbstractParser<com.adobe.quota.protocol.Common.ServiceUsage>() {
            public com.adobe.quota.protocol.Common.ServiceUsage parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Every parse builds a fresh message through the stream constructor.
                return new com.adobe.quota.protocol.Common.ServiceUsage(input, extensionRegistry);
            }
        };

        public static Parser<com.adobe.quota.protocol.Common.ServiceUsage> parser() {
            return PARSER;
        }

        @Override
        public Parser<com.adobe.quota.protocol.Common.ServiceUsage> getParserForType() {
            return PARSER;
        }

        public com.adobe.quota.protocol.Common.ServiceUsage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Assigned once in the outer static block; the message's getDescriptor and accessor table read
     * these fields.
     */
    private static final Descriptors.Descriptor
            internal_static_com_adobe_quota_protocol_ServiceUsage_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_adobe_quota_protocol_ServiceUsage_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized form of the proto file's descriptor, split across string literals;
        // internalBuildGeneratedFileFrom below turns it into a FileDescriptor.
        String[] descriptorData = {
                "\n\022quota/Common.proto\022\030com.adobe.quota.pr" +
                        "otocol\"K\n\014ServiceUsage\022\023\n\013serviceName\030\001 \002" +
                        "(\t\022\023\n\013storageUsed\030\002 \002(\003\022\021\n\ttimestamp\030\003 \002" +
                        "(\003"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    // Stores the built root descriptor in the static field. Returning null means
                    // no extensions need registering.
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // The empty array means this descriptor depends on no other proto files.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        }, assigner);
        // Index 0 is ServiceUsage, the first message type in the file's descriptor.
        internal_static_com_adobe_quota_protocol_ServiceUsage_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // These names are matched by reflection to getServiceName, setServiceName and the other
        // accessors, and must follow the descriptor's field order.
        internal_static_com_adobe_quota_protocol_ServiceUsage_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_adobe_quota_protocol_ServiceUsage_descriptor,
                new String[]{"ServiceName", "StorageUsed", "Timestamp",});
    }

    // @@protoc_insertion_point(outer_class_scope)
}
