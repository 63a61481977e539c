/* Stand-in for linphone-android's LinphoneCall, renamed com.melrarel in the vendor intercom SDK
 * (vendor jar and native libraries, not served by any registry): the call and its states. */
package com.melrarel.core;

public interface LinphoneCall {

    final class State {
        public static final State Idle = new State(0, "Idle");
        public static final State IncomingReceived = new State(1, "IncomingReceived");
        public static final State OutgoingInit = new State(2, "OutgoingInit");
        public static final State Connected = new State(6, "Connected");
        public static final State StreamsRunning = new State(7, "StreamsRunning");
        public static final State Error = new State(12, "Error");
        public static final State CallEnd = new State(13, "CallEnd");
        public static final State CallReleased = new State(18, "Released");

        private final int value;
        private final String name;

        private State(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int value() {
            return value;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
