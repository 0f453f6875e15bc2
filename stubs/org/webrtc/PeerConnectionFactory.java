/*
 * Stand-in for org.webrtc.PeerConnectionFactory of the WebRTC Android library (bundled with
 * mediasoup-client, not served here): the builder members the app calls.
 */
package org.webrtc;

public class PeerConnectionFactory {

    public static class Options {
    }

    public static class Builder {

        private Options options;

        Builder() {
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory(options);
        }
    }

    private final Options options;

    PeerConnectionFactory(Options options) {
        this.options = options;
    }

    public static Builder builder() {
        return new Builder();
    }
}
