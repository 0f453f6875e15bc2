/*
 * Stand-in for org.webrtc.AudioTrack of the WebRTC Android library (bundled with mediasoup-client, not
 * served here): an audio track, made from its native handle as in the library.
 */
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {

    public AudioTrack(long nativeTrack) {
        super("audio" + nativeTrack, "audio");
    }
}
