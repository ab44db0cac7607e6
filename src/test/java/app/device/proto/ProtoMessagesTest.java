package app.device.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.protobuf.ByteString;

import org.junit.Test;

public class ProtoMessagesTest {

    /** The stand-in API sends no status or license state that the client lacks, so these are read here. */
    @Test
    public void unknownStatusIsAnErrorAndUnknownLicenseStateIsNone() throws Exception {
        ResponseHeader header = ResponseHeader.PARSER.parseFrom(ByteString.copyFrom(new byte[]{8, 40}));
        assertEquals(ResponseHeader.Status.ERROR, header.getStatus());
        assertNull(ProtoConverter.toLicense(LicenseMessage.newBuilder().setState(9).build()).getState());
    }
}
