/*
 * Stand-in for org.mediasoup.droid.Producer of mediasoup-client for Android (not served here): a track
 * being sent. onReceiverReport is where the remote side's report on the stream (RTCP receiver report:
 * round-trip time and packets lost) arrives; the transport's stats carry it from then on.
 */
package org.mediasoup.droid;

import org.webrtc.MediaStreamTrack;

public class Producer {

    /** Stand-in for Producer.Listener (transport closed); the app calls none of its members. */
    public interface Listener {
    }

    private final Listener listener;
    private final String id;
    private final MediaStreamTrack track;
    private boolean closed;
    private boolean reported;
    private double roundTripTime;
    private int packetsLost;

    Producer(Listener listener, String id, MediaStreamTrack track) {
        this.listener = listener;
        this.id = id;
        this.track = track;
    }

    public String getId() {
        return id;
    }

    public MediaStreamTrack getTrack() {
        return track;
    }

    public String getKind() {
        return track.kind();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    /** The remote side reported on this stream: round-trip time in seconds and packets lost so far. */
    public void onReceiverReport(double roundTripTime, int packetsLost) {
        this.reported = true;
        this.roundTripTime = roundTripTime;
        this.packetsLost = packetsLost;
    }

    boolean hasReceiverReport() {
        return reported;
    }

    double getRoundTripTime() {
        return roundTripTime;
    }

    int getPacketsLost() {
        return packetsLost;
    }
}
