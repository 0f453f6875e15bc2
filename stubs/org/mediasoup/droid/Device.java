/*
 * Stand-in for org.mediasoup.droid.Device of mediasoup-client for Android (not served here): the
 * members the app calls. load takes the router's RTP capabilities; transports can be made only after it.
 */
package org.mediasoup.droid;

public class Device {

    private String rtpCapabilities;

    public void load(String routerRtpCapabilities, String peerConnectionOptions) throws MediasoupException {
        this.rtpCapabilities = routerRtpCapabilities;
    }

    public boolean isLoaded() {
        return rtpCapabilities != null;
    }

    public SendTransport createSendTransport(SendTransport.Listener listener, String id, String iceParameters,
            String iceCandidates, String dtlsParameters, String sctpParameters) throws MediasoupException {
        if (!isLoaded()) {
            throw new MediasoupException("Not loaded");
        }
        return new SendTransport(listener, id);
    }

    public RecvTransport createRecvTransport(RecvTransport.Listener listener, String id, String iceParameters,
            String iceCandidates, String dtlsParameters, String sctpParameters) throws MediasoupException {
        if (!isLoaded()) {
            throw new MediasoupException("Not loaded");
        }
        return new RecvTransport(listener, id);
    }
}
