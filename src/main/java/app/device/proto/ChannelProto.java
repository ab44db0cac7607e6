package app.device.proto;

import com.google.protobuf.Internal;

/** Types of the channel messages. */
public final class ChannelProto {

    private ChannelProto() {
    }

    /** State of a channel; the only value the code names is the default. */
    public enum ChannelState implements Internal.EnumLite {
        SS_UP(0);

        private final int number;

        ChannelState(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }

        /** The state with that number, or null when it is unknown. */
        public static ChannelState valueOf(int number) {
            for (ChannelState state : values()) {
                if (state.number == number) {
                    return state;
                }
            }
            return null;
        }
    }
}
