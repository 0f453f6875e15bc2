/*
 * Stand-in for an SDK class that the code names app.dispatch.SessionConfig, which stands for two things
 * (not served here): the Pagecall Android SDK's media session settings (the router's RTP capabilities
 * and the send and receive transport options, as WebRtcSession reads them) and the standard-log (xAPI)
 * SDK's activity-definition builder (name, description, extensions, as xapi.model.Activity2 fills them).
 * The int is the kind the code makes it with.
 */
package app.dispatch;

public class SessionConfig {

    public final int kind;

    public Object rtpCapabilities;
    public Object sendTransportOptions;
    public Object recvTransportOptions;

    public Object name;
    public Object description;
    public Object extensions;

    public SessionConfig(int kind) {
        this.kind = kind;
    }
}
