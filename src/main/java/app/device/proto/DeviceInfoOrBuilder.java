package app.device.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/** What DeviceInfo and its builder share. */
public interface DeviceInfoOrBuilder extends MessageLiteOrBuilder {
}
