package app.device.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/** What RpcEnvelope and its builder share. */
public interface RpcEnvelopeOrBuilder extends MessageLiteOrBuilder {
}
