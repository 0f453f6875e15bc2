/*
 * Stand-in for org.webrtc.MediaStreamTrack of the WebRTC Android library (bundled with mediasoup-client,
 * not served here): a media track with its id and kind.
 */
package org.webrtc;

public class MediaStreamTrack {

    private final String id;
    private final String kind;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        return id;
    }

    public String kind() {
        return kind;
    }
}
