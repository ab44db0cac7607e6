/*
 * Wraps an AddressInfo body as bytes handed to WireMessage, with no typed accessors. PARSER makes
 * instances through the private constructor. Builder starts from the empty default instance and
 * merges a prototype in.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message AddressInfo of DeviceInfo, kept as its wire fields: nothing names them. */
public final class AddressInfo extends WireMessage {

    /**
     * Built from empty bytes and declared before PARSER, so class initialization sets it first.
     */
    private static final AddressInfo DEFAULT_INSTANCE = new AddressInfo(ByteString.EMPTY);
    public static final Parser<AddressInfo> PARSER = parser(AddressInfo::new);

    private AddressInfo(ByteString bytes) {
        super(bytes);
    }

    public static AddressInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(AddressInfo prototype) {
        // A fresh builder begins at the default instance, and merging the prototype then layers
        // its contents on top.
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public AddressInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<AddressInfo> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<AddressInfo, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, AddressInfo::new);
        }
    }
}
