package app.device.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/** What TimestampList and its builder share. */
public interface TimestampListOrBuilder extends MessageLiteOrBuilder {
}
