/*
 * Checks the generated protocol buffer classes. Touchpoint, quota-usage and offer-decision
 * messages are built, written with toByteArray, parsed back and expected to be equal to the
 * original. It also checks that empty bytes fail to parse as a touchpoint and that two
 * DecisionRequest fields keep their declared defaults. Finally, it compares the descriptor set the
 * build writes under target with the descriptor embedded in the generated Decision class. That
 * last test opens a path relative to the working directory, so it passes only when run from the
 * module directory after the build has produced the .protobin file.
 */
package com.adobe.mcloud.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.adobe.mcloud.protocol.amo.Event.AdServerTouchpoint;
import com.adobe.mcloud.protocol.offer.decision.BatchDecisionResponse;
import com.adobe.mcloud.protocol.offer.decision.DataSourceParameter;
import com.adobe.mcloud.protocol.offer.decision.Decision;
import com.adobe.mcloud.protocol.offer.decision.DecisionRequest;
import com.adobe.mcloud.protocol.offer.decision.DecisionResponse;
import com.adobe.mcloud.protocol.offer.decision.Offer;
import com.adobe.mcloud.protocol.offer.decision.Parameter;
import com.adobe.mcloud.protocol.offer.decision.ParameterName;
import com.adobe.mcloud.protocol.offer.decision.ProfileId;
import com.adobe.mcloud.protocol.offer.decision.SdmParameter;
import com.adobe.mcloud.protocol.offer.decision.Value;
import com.adobe.quota.protocol.Common.ServiceUsage;
import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorSet;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.FileInputStream;
import java.io.InputStream;
import org.junit.Test;

public class ProtocolMessagesTest {

    @Test
    public void adServerTouchpointRoundTrips() throws Exception {
        AdServerTouchpoint touchpoint = AdServerTouchpoint.newBuilder()
                .setEventType(AdServerTouchpoint.EventType.EVENT_CLICK)
                .setDeviceType(AdServerTouchpoint.DeviceType.DEVICE_MOBILE)
                .setTrackingId("t-1")
                .addArgs(AdServerTouchpoint.StringPair.newBuilder().setKey("k").setValue("v"))
                .setCost(AdServerTouchpoint.Cost.newBuilder().setPrice(120).setAdjustedPrice(100))
                .build();
        // Equality here is the generated value equality. The message carries enums, a repeated
        // nested pair and a nested cost message, so each of these field kinds goes through
        // encoding and decoding.
        assertEquals(touchpoint, AdServerTouchpoint.parseFrom(touchpoint.toByteArray()));
    }

    @Test
    public void serviceUsageRoundTrips() throws Exception {
        ServiceUsage usage = ServiceUsage.newBuilder().setServiceName("storage").setStorageUsed(42L)
                .setTimestamp(1000L).build();
        // Scalar string and long fields only; the round trip must keep the 64-bit values exactly.
        assertEquals(usage, ServiceUsage.parseFrom(usage.toByteArray()));
    }

    @Test
    public void decisionMessagesRoundTrip() throws Exception {
        // The same Value instance is used twice below: inside the SDM parameter name and as the
        // parameter's own value.
        Value value = Value.newBuilder().setStringValue("gold").setNumberValue(1.5).build();
        DecisionRequest request = DecisionRequest.newBuilder()
                .setRequestId("r-1")
                .addActivityIds(7L)
                .addParameters(Parameter.newBuilder()
                        .setName(ParameterName.newBuilder().setSdmParameter(
                                SdmParameter.newBuilder().setModel("m").setAttribute("a").setValue(value)))
                        .setSource(Parameter.Source.SDM)
                        .setValue(value))
                .addParameters(Parameter.newBuilder().setName(ParameterName.newBuilder().setDataSourceParameter(
                        DataSourceParameter.newBuilder().setDataSource("ds").setAttribute("age"))))
                .setProfileId(ProfileId.newBuilder().setProfileIdType(ProfileId.IdType.TNT_ID).setProfileId("p-1"))
                .build();
        assertEquals(request, DecisionRequest.parseFrom(request.toByteArray()));

        // One offer with only an id, shared by the single response and the batch below.
        Offer offer = Offer.newBuilder().setId(11L).build();
        DecisionResponse response = DecisionResponse.newBuilder().setRequestId("r-1").addOffers(offer)
                .setActivityId(7L).build();
        assertEquals(response, DecisionResponse.parseFrom(response.toByteArray()));

        // Offers in a batch are nested two levels deep, ActivityOffersPair then ListOffers, so
        // this checks nested message encoding.
        BatchDecisionResponse batch = BatchDecisionResponse.newBuilder().setRequestId("r-1").setBatchId("b-1")
                .addResponses(BatchDecisionResponse.ActivityOffersPair.newBuilder().setActivityId(7L)
                        .setOffers(BatchDecisionResponse.ListOffers.newBuilder().addOffers(offer)))
                .build();
        assertEquals(batch, BatchDecisionResponse.parseFrom(batch.toByteArray()));
    }

    @Test
    public void requiredFieldsAreEnforcedAndDefaultsHold() {
        try {
            // An empty array carries no fields at all. Parsing throws
            // InvalidProtocolBufferException when a required field is absent. If parsing returned,
            // fail throws an AssertionError, which this catch block does not swallow.
            AdServerTouchpoint.parseFrom(new byte[0]);
            fail("an AdServerTouchpoint without event_type parsed");
        } catch (InvalidProtocolBufferException expected) {
            // event_type is required
        }
        // Only the request id is set, so the getters below return the declared defaults: WEIGHT
        // and 1, not the type's zero values.
        DecisionRequest request = DecisionRequest.newBuilder().setRequestId("r").build();
        assertEquals(DecisionRequest.Rank.WEIGHT, request.getRank());
        assertEquals(1, request.getCount());
    }

    @Test
    public void recoveredProtoMatchesEmbeddedDescriptor() throws Exception {
        FileDescriptorSet set;
        // Try-with-resources closes the stream even if parsing fails.
        try (InputStream in = new FileInputStream("target/generated-resources/protobuf/descriptor-sets/Decision.protobin")) {
            set = FileDescriptorSet.parseFrom(in);
        }
        // protoc adds json_name to a descriptor set; generated code embeds the descriptor without it
        FileDescriptorProto.Builder recovered = set.getFile(0).toBuilder();
        // Only the first file of the set is compared, so the Decision file must come first in the
        // set written by the build.
        recovered.getMessageTypeBuilderList().forEach(ProtocolMessagesTest::clearJsonNames);
        assertEquals(Decision.getDescriptor().toProto(), recovered.build());
    }

    /**
     * Recurses into nested types because fields of nested messages carry json_name too; missing
     * one level would make the descriptors unequal.
     */
    private static void clearJsonNames(DescriptorProto.Builder message) {
        message.getFieldBuilderList().forEach(FieldDescriptorProto.Builder::clearJsonName);
        message.getNestedTypeBuilderList().forEach(ProtocolMessagesTest::clearJsonNames);
    }
}
