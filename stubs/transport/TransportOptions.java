/*
 * Stand-in for the Pagecall Android SDK's transport options (com.pagecall:pagecall-android-sdk, not
 * served here): the parameters of a mediasoup transport as the server gives them (the id, and the ICE,
 * DTLS and SCTP parameters as JSON text).
 */
package transport;

public class TransportOptions {

    public String id;
    public Object iceParameters;
    public Object iceCandidates;
    public Object dtlsParameters;
    public Object sctpParameters;
}
