package app.device.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.renledex.android.fing.engine.netbox.ResourceSet;
import com.renledex.android.fing.engine.netbox.UserProfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class ProtoMessagesTest {

    // field 1 = varint 150, field 2 = "hi", field 3 = fixed32: fields no class names
    private static final ByteString UNKNOWN = ByteString.copyFrom(new byte[]{
            8, (byte) 0x96, 1, 18, 2, 'h', 'i', 29, 1, 2, 3, 4});

    @Test
    public void envelopeKeepsTheFieldsOfItsBodies() throws Exception {
        Field1003Message body = Field1003Message.PARSER.parseFrom(UNKNOWN);
        RpcEnvelope envelope = RpcEnvelope.newBuilder().setRequestId(7).setTimestamp(1).setStatus(RpcEnvelope.Status.OK)
                .setKind(RpcEnvelope.Kind.REQUEST).setDirection(RpcEnvelope.Direction.CLIENT_TO_SERVER).mergeField1003(body)
                .setField1002(Field1002Message.newBuilder(Field1002Message.PARSER.parseFrom(UNKNOWN))).build();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        envelope.writeDelimitedTo(out);
        RpcEnvelope read = RpcEnvelope.parseDelimitedFrom(new ByteArrayInputStream(out.toByteArray()));

        assertEquals(7, read.getRequestId());
        assertTrue(read.hasField1003());
        assertEquals(UNKNOWN, read.getField1003().toByteString());
        assertEquals(envelope.toByteString(), read.toByteString());
        // a body read twice is merged, as protobuf does for a repeated sub-message field
        RpcEnvelope twice = RpcEnvelope.PARSER.parseFrom(envelope.toByteString().concat(envelope.toByteString()));
        assertEquals(UNKNOWN.concat(UNKNOWN), twice.getField1003().toByteString());
    }

    @Test
    public void deviceAndChannelMessagesRoundTrip() throws Exception {
        DeviceInfo device = DeviceInfo.newBuilder().setUuid("u-1").setActive(true).setRank(3).setTimestamp(99)
                .setHwInfo(HwInfo.newBuilder(HwInfo.PARSER.parseFrom(UNKNOWN))).build();
        DeviceInfo readDevice = DeviceInfo.PARSER.parseFrom(device.toByteString());
        assertEquals("u-1", readDevice.getUuid());
        assertEquals(UNKNOWN, readDevice.getHwInfo().toByteString());

        ChannelStatus channel = ChannelStatus.newBuilder().setStartTime(5).setState(ChannelProto.ChannelState.SS_UP)
                .setEnabled(true).build();
        ChannelStatus readChannel = ChannelStatus.parser.parseFrom(channel.toByteString());
        assertEquals(ChannelProto.ChannelState.SS_UP, readChannel.getState());
        assertEquals(5, readChannel.getStartTime());
        assertNull(ChannelProto.ChannelState.valueOf(42));

        TimestampList times = TimestampList.newBuilder().setTimestamp(123).build();
        assertEquals(times.toByteString(), TimestampList.parser.parseFrom(times.toByteString()).toByteString());
    }

    @Test
    public void netboxMessagesConvertBothWays() throws Exception {
        UserProfile profile = new UserProfile("id", "name", "PRO", 3, 1000L, 1, "token", "pic", "a@b.example",
                "anon", "UTC", 500L, true, Arrays.asList("x@b.example", "y@b.example"),
                UserProfile.AlertMailType.SUBJECT, UserProfile.AlertMessageType.SINGLE, "First", "Last");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ProtoConverter.toMessage(profile).writeDelimitedTo(out);
        UserProfile read = ProtoConverter.toUserProfile(UserProfileMessage.parse(new ByteArrayInputStream(out.toByteArray())));
        assertEquals(profile.toString().replace("anonUserId='anon'", "anonUserId=''"), read.toString());

        NetworkSetMessage set = NetworkSetMessage.newBuilder().setVersion(4).addEntries(NetworkEntryMessage.newBuilder()
                .setName("home").setVersion(2).setModified(true).addAddresses("aa:bb:cc:dd:ee:ff")
                .addAddresses("not a mac").build()).build();
        ResourceSet resources = ProtoConverter.toResourceSet(NetworkSetMessage.PARSER.parseFrom(set.toByteString()));
        assertEquals(4, resources.getVersion());
        assertEquals("[home:2 (CHANGED)]", resources.getEntries().get(0).toString());
        assertEquals("[AA:BB:CC:DD:EE:FF]", resources.getEntries().get(0).getAddresses().toString());

        // a status number this client doesn't know is an error, never OK
        ResponseHeader header = ResponseHeader.PARSER.parseFrom(ByteString.copyFrom(new byte[]{8, 40}));
        assertEquals(ResponseHeader.Status.ERROR, header.getStatus());
        assertNull(ProtoConverter.toLicense(LicenseMessage.newBuilder().setState(9).build()).getState());
    }
}
