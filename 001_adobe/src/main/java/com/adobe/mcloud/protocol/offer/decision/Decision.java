/*
 * Builds and caches the protobuf file descriptor for the offer-decision messages, then caches a
 * message descriptor and a field accessor table for each message type. Everything happens once, in
 * the static initializer: the serialized descriptor data is parsed, the anonymous assigner stores
 * the resulting root in descriptor, and the later steps read it back through getDescriptor().
 * Top-level message types are looked up by position in the file, and the two nested types by
 * position inside BatchDecisionResponse. The static fields are package-private, so the message
 * classes in this package share them.
 */
package com.adobe.mcloud.protocol.offer.decision;

import com.google.protobuf.Descriptors;

/**
 * Holds only static state and static methods, so it is final and never instantiated.
 */
public final class Decision {
  /**
   * Private so that no instance can be created; all members are static.
   */
  private Decision() {}
  /**
   * The descriptor declares no extensions, so this overload registers nothing and returns at once.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Casts to the lite registry so that the call resolves to the other overload instead of calling
   * itself again; the net effect is also a no-op.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The cast is needed: without it this call would pick this same overload and recurse until the
    // stack overflowed.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Each descriptor field below is paired with a FieldAccessorTable and assigned exactly once,
   * near the end of the static block; until then they hold null.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_adobe_mcloud_protocol_offer_decision_DecisionRequest_descriptor;
  /**
   * The table maps a message's fields to their accessor methods through the property names listed
   * in the static block; GeneratedMessageV3 uses it for reflective field access.
   */
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_adobe_mcloud_protocol_offer_decision_DecisionRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_adobe_mcloud_protocol_offer_decision_DecisionResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_adobe_mcloud_protocol_offer_decision_DecisionResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_fieldAccessorTable;
  /**
   * ListOffers and ActivityOffersPair are nested in BatchDecisionResponse, so their descriptors
   * come from that message's nested types, not from the file's top-level list.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_ListOffers_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_ListOffers_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_ActivityOffersPair_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_ActivityOffersPair_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_adobe_mcloud_protocol_offer_decision_Parameter_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_adobe_mcloud_protocol_offer_decision_Parameter_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_adobe_mcloud_protocol_offer_decision_ParameterName_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_adobe_mcloud_protocol_offer_decision_ParameterName_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_adobe_mcloud_protocol_offer_decision_SdmParameter_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_adobe_mcloud_protocol_offer_decision_SdmParameter_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_adobe_mcloud_protocol_offer_decision_DataSourceParameter_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_adobe_mcloud_protocol_offer_decision_DataSourceParameter_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_adobe_mcloud_protocol_offer_decision_Value_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_adobe_mcloud_protocol_offer_decision_Value_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_adobe_mcloud_protocol_offer_decision_Offer_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_adobe_mcloud_protocol_offer_decision_Offer_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_adobe_mcloud_protocol_offer_decision_ProfileId_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_adobe_mcloud_protocol_offer_decision_ProfileId_fieldAccessorTable;

  /**
   * Returns the cached root. The static block sets it before any outside caller can reach this
   * class, so callers see a built descriptor.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Reads the field that the assigner callback filled in during static initialization.
    return descriptor;
  }
  /**
   * Not final because it is assigned from inside the anonymous assigner's callback rather than
   * directly in the initializer.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the descriptor, split into concatenated literals. The message order it
    // encodes fixes the indices used by the get(n) calls below, so the two must stay consistent.
    String[] descriptorData = {
      "\n\024offer/Decision.proto\022(com.adobe.mcloud" +
      ".protocol.offer.decision\"\200\003\n\017DecisionReq" +
      "uest\022\021\n\trequestId\030\001 \002(\t\022\023\n\013activityIds\030" +
      "\002 \003(\003\022T\n\004rank\030\003 \001(\0162>.com.adobe.mcloud." +
      "protocol.offer.decision.DecisionRequest." +
      "Rank:\006WEIGHT\022\020\n\005count\030\004 \001(\005:\0011\022G\n\nparame" +
      "ters\030\005 \003(\01323.com.adobe.mcloud.protocol.o" +
      "ffer.decision.Parameter\022\017\n\007batchId\030\006 \001(\t" +
      "\022F\n\tprofileId\030\007 \001(\01323.com.adobe.mcloud.p" +
      "rotocol.offer.decision.ProfileId\022\034\n\rbatc" +
      "hResposne\030\010 \001(\b:\005false\"\035\n\004Rank\022\n\n\006WEIGHT" +
      "\020\001\022\t\n\005SCORE\020\002\"\213\001\n\020DecisionResponse\022\021\n\tre" +
      "questId\030\001 \002(\t\022?\n\006offers\030\002 \003(\0132/.com.adob" +
      "e.mcloud.protocol.offer.decision.Offer\022\022" +
      "\n\nactivityId\030\003 \001(\003\022\017\n\007batchId\030\004 \001(\t\"\370\002\n\025" +
      "BatchDecisionResponse\022\021\n\trequestId\030\001 \002(\t" +
      "\022e\n\tresponses\030\002 \003(\0132R.com.adobe.mcloud.p" +
      "rotocol.offer.decision.BatchDecisionRespo" +
      "nse.ActivityOffersPair\022\017\n\007batchId\030\003 \001(\t\032" +
      "M\n\nListOffers\022?\n\006offers\030\001 \003(\0132/.com.adob" +
      "e.mcloud.protocol.offer.decision.Offer\032\204\001" +
      "\n\022ActivityOffersPair\022\022\n\nactivityId\030\001 \002(\003" +
      "\022Z\n\006offers\030\002 \002(\0132J.com.adobe.mcloud.prot" +
      "ocol.offer.decision.BatchDecisionResponse" +
      ".ListOffers\"\235\002\n\tParameter\022E\n\004name\030\001 \002(\01327" +
      ".com.adobe.mcloud.protocol.offer.decision" +
      ".ParameterName\022J\n\006source\030\002 \001(\0162:.com.adob" +
      "e.mcloud.protocol.offer.decision.Paramete" +
      "r.Source\022\017\n\007version\030\003 \001(\t\022>\n\005value\030\004 \001(\013" +
      "2/.com.adobe.mcloud.protocol.offer.decisi" +
      "on.Value\",\n\006Source\022\007\n\003SDM\020\001\022\013\n\007PROFILE\020\002" +
      "\022\014\n\010CAMPAIGN\020\003\"\322\001\n\rParameterName\022L\n\014sdmPa" +
      "rameter\030\001 \001(\01326.com.adobe.mcloud.protoco" +
      "l.offer.decision.SdmParameter\022\027\n\017simpleP" +
      "arameter\030\002 \001(\t\022Z\n\023dataSourceParameter\030\003 " +
      "\001(\0132=.com.adobe.mcloud.protocol.offer.dec" +
      "ision.DataSourceParameter\"p\n\014SdmParamete" +
      "r\022\r\n\005model\030\001 \002(\t\022\021\n\tattribute\030\002 \002(\t\022>\n\005v" +
      "alue\030\003 \001(\0132/.com.adobe.mcloud.protocol.o" +
      "ffer.decision.Value\"<\n\023DataSourceParamet" +
      "er\022\022\n\ndataSource\030\001 \002(\t\022\021\n\tattribute\030\002 \002(" +
      "\t\"^\n\005Value\022\023\n\013stringValue\030\001 \001(\t\022\024\n\014boole" +
      "anValue\030\002 \001(\010\022\023\n\013numberValue\030\003 \001(\001\022\025\n\rda" +
      "teTimeValue\030\004 \001(\003\"\023\n\005Offer\022\n\n\002id\030\001 \002(\003\"\276" +
      "\001\n\tProfileId\022X\n\rprofileIdType\030\001 \002(\0162:.co" +
      "m.adobe.mcloud.protocol.offer.decision.P" +
      "rofileId.IdType:\005MC_ID\022\021\n\tprofileId\030\002 \002(" +
      "\t\"D\n\006IdType\022\t\n\005MC_ID\020\001\022\017\n\013CAMPAIGN_ID\020\002\022" +
      "\n\n\006TNT_ID\020\003\022\022\n\016THIRD_PARTY_ID\020\004B\002P\001"
    };
    // Callback that the descriptor builder invokes with the finished root; it stores the root in
    // the static descriptor field.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
              @Override
              public com.google.protobuf.ExtensionRegistry assignDescriptors(
                  Descriptors.FileDescriptor root) {
                // Must happen before the getDescriptor() calls that follow, which would otherwise
                // dereference null.
                descriptor = root;
                // Returns null, so no extension registry is passed back to the build step; none is
                // needed because this file has no extensions.
                return null;
              }
            };
    // Parses descriptorData, builds the FileDescriptor against an empty dependency array, which
    // means this file imports no other descriptor files, and then calls the assigner with the
    // result.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
    // Index 0 in the file's top-level message list; the indices run DecisionRequest 0,
    // DecisionResponse 1, BatchDecisionResponse 2, Parameter 3, ParameterName 4, SdmParameter 5,
    // DataSourceParameter 6, Value 7, Offer 8, ProfileId 9.
    internal_static_com_adobe_mcloud_protocol_offer_decision_DecisionRequest_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Property names are listed in field-number order, and each must match the accessors on the
    // message class, for example "BatchResposne" for hasBatchResposne and getBatchResposne as the
    // interface spells them.
    internal_static_com_adobe_mcloud_protocol_offer_decision_DecisionRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_adobe_mcloud_protocol_offer_decision_DecisionRequest_descriptor,
        new String[] { "RequestId", "ActivityIds", "Rank", "Count", "Parameters", "BatchId", "ProfileId", "BatchResposne", });
    // Index 1 among top-level messages.
    internal_static_com_adobe_mcloud_protocol_offer_decision_DecisionResponse_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Four entries, one per field: RequestId, Offers, ActivityId and BatchId.
    internal_static_com_adobe_mcloud_protocol_offer_decision_DecisionResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_adobe_mcloud_protocol_offer_decision_DecisionResponse_descriptor,
        new String[] { "RequestId", "Offers", "ActivityId", "BatchId", });
    // Index 2 among top-level messages; this descriptor must be set before its two nested types
    // are looked up below.
    internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Three entries for fields 1 to 3 of the batch response.
    internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_descriptor,
        new String[] { "RequestId", "Responses", "BatchId", });
    // Nested type 0 within BatchDecisionResponse, not top-level type 0, which is DecisionRequest.
    internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_ListOffers_descriptor =
      internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_descriptor.getNestedTypes().get(0);
    // A single entry, because ListOffers has only the Offers field.
    internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_ListOffers_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_ListOffers_descriptor,
        new String[] { "Offers", });
    // Nested type 1 within BatchDecisionResponse.
    internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_ActivityOffersPair_descriptor =
      internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_descriptor.getNestedTypes().get(1);
    // ActivityId comes first and Offers second, following the field order.
    internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_ActivityOffersPair_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_adobe_mcloud_protocol_offer_decision_BatchDecisionResponse_ActivityOffersPair_descriptor,
        new String[] { "ActivityId", "Offers", });
    // Index 3 among top-level messages; nested types do not take part in top-level numbering, so
    // this follows directly after index 2.
    internal_static_com_adobe_mcloud_protocol_offer_decision_Parameter_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // Name, Source, Version and Value, in field order.
    internal_static_com_adobe_mcloud_protocol_offer_decision_Parameter_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_adobe_mcloud_protocol_offer_decision_Parameter_descriptor,
        new String[] { "Name", "Source", "Version", "Value", });
    // Index 4 among top-level messages.
    internal_static_com_adobe_mcloud_protocol_offer_decision_ParameterName_descriptor =
      getDescriptor().getMessageTypes().get(4);
    // Three entries, one for each alternative way of naming a parameter.
    internal_static_com_adobe_mcloud_protocol_offer_decision_ParameterName_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_adobe_mcloud_protocol_offer_decision_ParameterName_descriptor,
        new String[] { "SdmParameter", "SimpleParameter", "DataSourceParameter", });
    // Index 5 among top-level messages.
    internal_static_com_adobe_mcloud_protocol_offer_decision_SdmParameter_descriptor =
      getDescriptor().getMessageTypes().get(5);
    // Model, Attribute and Value, in field order.
    internal_static_com_adobe_mcloud_protocol_offer_decision_SdmParameter_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_adobe_mcloud_protocol_offer_decision_SdmParameter_descriptor,
        new String[] { "Model", "Attribute", "Value", });
    // Index 6 among top-level messages.
    internal_static_com_adobe_mcloud_protocol_offer_decision_DataSourceParameter_descriptor =
      getDescriptor().getMessageTypes().get(6);
    // Two entries: DataSource and Attribute.
    internal_static_com_adobe_mcloud_protocol_offer_decision_DataSourceParameter_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_adobe_mcloud_protocol_offer_decision_DataSourceParameter_descriptor,
        new String[] { "DataSource", "Attribute", });
    // Index 7 among top-level messages.
    internal_static_com_adobe_mcloud_protocol_offer_decision_Value_descriptor =
      getDescriptor().getMessageTypes().get(7);
    // Four entries for the four value kinds: string, boolean, number and date-time.
    internal_static_com_adobe_mcloud_protocol_offer_decision_Value_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_adobe_mcloud_protocol_offer_decision_Value_descriptor,
        new String[] { "StringValue", "BooleanValue", "NumberValue", "DateTimeValue", });
    // Index 8 among top-level messages.
    internal_static_com_adobe_mcloud_protocol_offer_decision_Offer_descriptor =
      getDescriptor().getMessageTypes().get(8);
    // A single entry, because Offer has only the Id field.
    internal_static_com_adobe_mcloud_protocol_offer_decision_Offer_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_adobe_mcloud_protocol_offer_decision_Offer_descriptor,
        new String[] { "Id", });
    // Index 9, the last top-level message; a count mismatch here would make get(9) throw
    // IndexOutOfBoundsException during class initialization.
    internal_static_com_adobe_mcloud_protocol_offer_decision_ProfileId_descriptor =
      getDescriptor().getMessageTypes().get(9);
    // ProfileIdType and ProfileId, in field order; this is the final assignment in the static
    // block.
    internal_static_com_adobe_mcloud_protocol_offer_decision_ProfileId_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_adobe_mcloud_protocol_offer_decision_ProfileId_descriptor,
        new String[] { "ProfileIdType", "ProfileId", });
  }
}
