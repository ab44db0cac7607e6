package app.device.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/** What ChannelStatus and its builder share. */
public interface ChannelStatusOrBuilder extends MessageLiteOrBuilder {
}
